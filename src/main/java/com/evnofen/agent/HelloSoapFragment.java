/*
 * Shows a list filled after one SOAP call. onCreateView inflates the layout, sets up an empty list
 * with its adapter, and starts taskToSend on a new thread. The worker calls the remote method with
 * a fixed name argument and logs the first response property. On a non-null response it builds 51
 * fixed rows, and in every case it then sends those rows, possibly none, to handlerToSend, which
 * appends them to the shared list and refreshes the adapter on the handler's thread.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HelloSoapFragment extends Fragment{
	private View rootView;
	private ListView listView;
	/**
	 * Backing data for listItemAdapter; it is only changed inside handlerToSend, so rows built on
	 * the worker reach the adapter through the message, not directly.
	 */
	ArrayList<HashMap<String,Object>> list;
    SimpleAdapter listItemAdapter = null;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initList must run before the thread starts, because the handler appends to list and
		// notifies listItemAdapter, and both are created there.
		rootView = inflater.inflate(R.layout.t2,null);
		listView = (ListView) rootView.findViewById(R.id.listViewt2);
		initList();
		new Thread(taskToSend).start();
		return rootView;
	}

	
	private void initList() {
		listView = (ListView) rootView.findViewById(R.id.listViewt2);
		listView.setDivider(new ColorDrawable(Color.rgb(237, 237, 237)));//设置分隔线
		listView.setDividerHeight(1);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//设置显示到最底部
		list = new ArrayList<HashMap<String,Object>>();
		// Maps each row's "name" and "date" keys onto the two item views, pairing the two arrays
		// by position.
		listItemAdapter = new SimpleAdapter(getActivity(),list,//数据源  
	            R.layout.myteam_listview2,//ListItem的XML实现  
	            new String[] {"name", "date"},  
	            new int[] {R.id.name, R.id.date} 
	        );
	    listView.setAdapter(listItemAdapter);
	}
	
	//刷新界面
	Handler handlerToSend = new Handler()
	{
		   public void handleMessage(Message msg) 
		   {
		      super.handleMessage(msg);
		      String getInfoText = msg.getData().getString("title");
		      // msg.obj is the rows list built by taskToSend; after a failure it is empty and adds
		      // nothing, but the adapter is still notified.
		      list.addAll((ArrayList<HashMap<String,Object>>) msg.obj);
		      listItemAdapter.notifyDataSetChanged();
		      listView.setSelection(33);
		   }
	};
	//调用远程服务器方法
	Runnable  taskToSend = new Runnable() {
		public void run() {
			final String NAMESPACE = "https://cxf.spring.core.sinosoft.com/";
			final String METHOD_NAME = "hello2";
			final String URL = Common.soapUrl();
			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("name","1000000001");
			envelope.bodyOut = request;
			ArrayList<HashMap<String,Object>> rows = new ArrayList<HashMap<String,Object>>();
			try {
				// A null SOAP action is passed; any transport or parse error goes to the catch
				// below, and the message is still sent after it.
				transport.call(null, envelope);
				if(envelope.getResponse()!=null){
					SoapObject object = (SoapObject) envelope.bodyIn;
					String result = object.getProperty(0).toString();
					Log.e("wlbx", "我的间接推荐人返回值:"+result);
					// The bound i<=50 runs for i from 0 to 50 inclusive, giving 51 identical rows.
					for ( int i=0; i<=50 ; i++ ){
					    HashMap<String, Object> map = new HashMap<String, Object>();
					    map.put("name", "李华");
					    map.put("date", "2016-06-12"); 
					    rows.add(map);
					}
				}else{
				        Log.e("wlbx", "我的间接推荐人无返回值");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
		    msg.setData(bundle);
		    bundle.putString("title", "ok");
		    //把封装好的消息，传递到刷新界面
		    msg.obj = rows;
		    handlerToSend.sendMessage(msg);
		}
	};
}

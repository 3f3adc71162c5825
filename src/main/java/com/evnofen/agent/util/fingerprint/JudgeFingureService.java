/*
 * Runs a background service that polls once a second whether the app's process is in the
 * foreground, and sends the user to LoginActivity when the app comes back after a long enough
 * stretch in the background. onStart launches one poll thread. That thread counts consecutive
 * background polls in successionCount and, on foreground ticks, consults isAppInForeground and
 * getTopActivityName. onDestroy interrupts the thread to end the loop.
 */
package com.evnofen.agent.util.fingerprint;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evnofen.agent.LoginActivity;

import java.util.List;

public class JudgeFingureService extends Service
{

    /**
     * Number of consecutive one-second polls that found the app not in the foreground; written
     * only by the poll thread and reset to 0 whenever a poll finds it in the foreground.
     */
    private int successionCount = 0;

    /**
     * The single running poll thread, or null before the first start and after onDestroy; onStart
     * checks it to avoid starting a second loop.
     */
    private Thread pollThread;

    @Override
    public IBinder onBind( Intent intent )
    {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     * @return  false:后台；true:前台
     */
    public boolean isAppInForeground()
    {
        ActivityManager am = ( ActivityManager ) getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if( runningAppProcesses == null )
        {
            return false;
        }
        for( ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses )
        {
            // Only the process named exactly "com.evnofen.agent" counts; a null process list is
            // treated as background.
            if( appProcess.processName.equals( "com.evnofen.agent" ) )
            {
                if( appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取正在运行的任务栈列表中的顶部Activity
     * @return 顶部Activity的类名
     */
    public String getTopActivityName()
    {
        ActivityManager am = ( ActivityManager ) getSystemService( Context.ACTIVITY_SERVICE );
        // Asks for at most one task, so index 0 is the task in front; its top activity's class
        // name is what the poll loop compares against LoginActivity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks( 1 );
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get( 0 );
        ComponentName topActivity = runningTaskInfo.topActivity;
        return topActivity.getClassName();
    }

    @Override
    public void onStart( Intent intent, int startId )
    {
        super.onStart( intent, startId );
        // Repeated startService calls reach onStart again; while the earlier thread is alive it is
        // kept instead of starting a parallel loop with its own count.
        if( pollThread != null && pollThread.isAlive() )
        {
            return;
        }
        pollThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while( true )
                    {
                        // Each pass waits one second, so successionCount roughly measures seconds
                        // in the background; an interrupt from onDestroy surfaces here as
                        // InterruptedException and ends the loop.
                        sleep( 1000 );
                        if( isAppInForeground() )
                        {
                            // 在后台停留超过30秒后回到前台时跳转到登录页
                            if( successionCount > 30 )
                            {
                                // Skips launching when LoginActivity is already on top, so no
                                // duplicate login screen is stacked.
                                if( !LoginActivity.class.getName().equals( getTopActivityName() ) )
                                {
                                    Intent lockScreenIntent = new Intent();
                                    // Needed because the activity is started from a service
                                    // context rather than from an activity.
                                    lockScreenIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    lockScreenIntent.setClass( getApplicationContext(), LoginActivity.class );
                                    startActivity( lockScreenIntent );
                                }
                                successionCount = 0;
                            } else
                            {
                                // A short trip to the background does not accumulate: any
                                // foreground poll restarts the count.
                                successionCount = 0;
                            }
                        } else
                        {
                            successionCount++;
                        }
                    }
                } catch( InterruptedException e )
                {
                    e.printStackTrace();
                }
            }
        };
        pollThread.start();
    }

    @Override
    public void onDestroy()
    {
        if( pollThread != null )
        {
            pollThread.interrupt();
            pollThread = null;
        }
        super.onDestroy();
    }
}

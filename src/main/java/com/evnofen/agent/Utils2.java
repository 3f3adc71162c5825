/*
 * Stream helpers that read in 1024-byte chunks until the end of the stream and then close the
 * streams they were given.
 */
package com.evnofen.agent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils2 {
	public static void CopyStream(InputStream is, OutputStream os) {
		// Any exception is swallowed, so a failed copy returns normally with no signal to the
		// caller.
		try {
			final int bufferSize = 1024;
			byte[] bytes = new byte[bufferSize];
			for (;;) {
				int count = is.read(bytes, 0, bufferSize);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
			is.close();
			os.close();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Unlike CopyStream, read errors propagate to the caller.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception{
    	 ByteArrayOutputStream outStream = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int len = 0;
         while((len=inputStream.read(buffer))!=-1){
         	outStream.write(buffer, 0, len);
         }
         outStream.close();
         inputStream.close();
         byte[] data=outStream.toByteArray();
         return data;
    }
}

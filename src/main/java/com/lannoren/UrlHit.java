/*
 * Fetches a URL over HTTP with HttpURLConnection and returns the whole response body as trimmed
 * text. It returns an empty string when the URL is malformed or when connecting or reading fails.
 */
package com.lannoren;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlHit {
	private boolean connection_established;
	public String urlHit(String strurl) throws IOException 
	{
		
		Log.v("tag", "URL = "+strurl);

		URL url = null;
		
		String charger_response ="";
		try {
			url = new URL(strurl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return charger_response;
		}
		try 
		{
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			
			
			Log.e("Hit","Opened urlHit1");
		
			
			if(conn != null)
			{
				Log.e("Hit","Not null urlHit1");
			conn.connect();
				
				InputStream is = conn.getInputStream();
				
		        // Read the whole response body
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int count;
				
		        // Copies the body in 1024-byte chunks until read returns -1, so a response of any
		        // length ends up in out.
		        while((count = is.read(buffer)) != -1)
		        	out.write(buffer, 0, count);
				is.close();
				conn.disconnect();
				
				// Bytes are decoded with the platform default charset.
				charger_response = new String(out.toByteArray());
				charger_response=charger_response.trim();
				
				Log.v("tag", "response recieved = "+charger_response);
			}	
		}
		catch (IOException e)
		{
			// Any failure while connecting or reading drops partial data and yields an empty
			// string.
			connection_established = false;
			charger_response = "";
			e.printStackTrace();
		}
		
		return charger_response;
	}
	
}

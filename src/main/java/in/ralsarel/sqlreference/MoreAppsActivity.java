/*
 * Shows a list of other apps fetched as JSON over the network, keeping only those with a download
 * link for the market named by AddViewInterface.deploymarket. onCreate hides two header buttons
 * and starts MoreAppTask. Its doInBackground reads the whole response into one string, parses the
 * "apps" array and appends one HashMap per kept entry to the activity's mylist. onPostExecute then
 * binds mylist to the list view through LazyAdapter and opens the matching market link when a row
 * is tapped. The progress dialog from onPreExecute is dismissed only at the end of onPostExecute,
 * after the list is bound.
 */
package in.ralsarel.sqlreference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends Activity{
	
	TextView headertext;
	Button slide;
	Button more;
	  /**
	   * Shared rows: the background task fills this list, and the adapter and click listener read
	   * it by position. Each map holds the keys app_name, app_descrp, app_icon, app_url_droid and
	   * app_url_amazon.
	   */
	  ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
	public ListView app_list;
	public Button cigarInfo;
	 Button btn,back;
	  JSONObject app_obj; 
	 JSONArray app_details;
	 ListView container;
	 
	private ProgressDialog progresslevel;
	 
	//onCreate Method get layout resource,define the text resource and default XML attributes.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//To set the layout resource
		setContentView(R.layout.more_apps_list_show);
		//To set the text resource
		headertext=(TextView)findViewById(R.id.header_txt);
		headertext.setText("App List");
		slide=(Button)findViewById(R.id.btn_rmvadd);
		// INVISIBLE rather than GONE, so both buttons keep their space in the header layout while
		// they can't be seen or tapped.
		slide.setVisibility(View.INVISIBLE);
		more=(Button)findViewById(R.id.more_apps);
		more.setVisibility(View.INVISIBLE);
		
		new MoreAppTask().execute();	
	} 

	@Override
	public void onResume() {
		super.onResume();
	}
	//To close the MoreApps GUI while pressing  Backpressed button.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	} 
	
	@Override
	public void onPause() {
		
		super.onPause();
	} 
	 
	//This class AsyncTask is used to get the Images,Title,Description,And Download Url from URL and store in the HashMap.
	//LazyAdapter is a customAdapter Class.
	
	//onPreExecute Method shows the Loading Message before getting the datas from the URL.
	//doInBackground Method read the URL and get the Image,Title,Description from it and store in the HashMap.
	//onPostExecute Method sets the datas to the listview and shows while pressing each list items redircts to the Google Play or Amazon based on Market
	class MoreAppTask extends AsyncTask<Void, Void, Void>{
		/*---------------Declaration----------*/
		InputStream is = null;
		/**
		 * These shadow the activity fields of the same names, so the parsed JSON stays inside the
		 * task and the activity's own app_obj and app_details are never set.
		 */
		JSONObject app_obj; 
		JSONArray app_details;
		String result = "";
		/*-----------------PreExecute-------------*/
		protected void onPreExecute() {
			progresslevel=ProgressDialog.show(MoreAppsActivity.this,"", "Loading.Please wait...");
			super.onPreExecute();
		}
		/*--------------InBackground Thread-----------*/
		@Override
		protected Void doInBackground(Void... params) {
			try{
				//get the URL from the app_json.html.This URL return JSON,storing the images,title,description based on apps.
				URL website = new URL("http://www.appsvendor.example/appjson/app_json.html");

				
				URLConnection connection = website.openConnection();
				// Lines are appended with no separator. This is harmless for JSON because line
				// breaks between tokens are only whitespace.
				BufferedReader in = new BufferedReader(
				                        new InputStreamReader(
				                            connection.getInputStream()));

				StringBuilder res = new StringBuilder();
				String inputLine;

				try {
					while ((inputLine = in.readLine()) != null){
						res.append(inputLine);
					}
				} finally {
					// Closing in finally releases the reader even when a read fails partway
					// through.
					in.close();
				}
				result = res.toString();

			}catch(Exception e){}
			//To get the JSON data from URL 
			try{
				// If the download failed, result keeps its initial value and parsing throws.
				// app_details then stays null, the loop below runs zero times and the list ends up
				// empty.
				app_obj = new JSONObject(result);
				app_details = app_obj.getJSONArray("apps");
			}catch(JSONException js){}
			//Add the JSON data to the hashMap for display in list
			for (int i = 0; app_details != null && i < app_details.length(); i++) {
				try {
					app_obj = app_details.getJSONObject(i);
					/*---------Matching Based on Market-------*/
					if(AddViewInterface.deploymarket.equals("google"))
					{
						
						// A link equal to "#" marks an app not offered on this market, so the
						// entry is skipped.
						if(!app_obj.getString("downloadlink_droid").equals("#"))
						{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("app_name", app_obj.getString("name"));
							map.put("app_descrp", app_obj.getString("description"));
							map.put("app_icon", app_obj.getString("icon"));
							map.put("app_url_droid", app_obj.getString("downloadlink_droid"));
							map.put("app_url_amazon", app_obj.getString("downloadlink_amazon")); 
							// The map is added only after all five getString calls succeed. An
							// entry missing any key throws first and is dropped by the catch, so a
							// half-filled row is never added.
							mylist.add(map);							
						}						
					}
					else if(AddViewInterface.deploymarket.equals("amazon"))
					{
						if(!app_obj.getString("downloadlink_amazon").equals("#"))
						{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("app_name", app_obj.getString("name"));
							map.put("app_descrp", app_obj.getString("description"));
							map.put("app_icon", app_obj.getString("icon"));
							map.put("app_url_droid", app_obj.getString("downloadlink_droid"));
							map.put("app_url_amazon", app_obj.getString("downloadlink_amazon"));
							mylist.add(map);
						}
					}
				}
				catch (Exception e) {
				}
			}
			return null;
		}

		//Set the list data to the listview and redirect to the market on click
		protected void onPostExecute(Void result) {
			//From the GUI
			container = (ListView) findViewById(R.id.list_of_app);
			// mylist is complete here because onPostExecute runs on the UI thread only after
			// doInBackground has returned.
			container.setAdapter(new LazyAdapter(MoreAppsActivity.this, mylist));
			container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 //To redirect the click item to particular market based on Marketname.
				public void onItemClick(AdapterView<?> parent, View view,
						   int position, long id) {	
					 Uri uri = null;	
					 if(AddViewInterface.deploymarket.equals("google"))
					{
						  // position indexes mylist directly, which matches the rows the adapter
						  // built from the same list.
						  uri = Uri.parse(mylist.get(position).get("app_url_droid"));	
					}
					else if(AddViewInterface.deploymarket.equals("amazon"))
					{
						 uri = Uri.parse(mylist.get(position).get("app_url_amazon"));
					}
					
					 // Repeats the "#" filter for the current market's link before an ACTION_VIEW
					 // intent hands the URI to whatever app handles it.
					 if(!(uri.toString()).equals("#"))
					 {
					  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					  startActivity(intent);
					 }
					
				  }
				 });
			// Checking for null and isShowing avoids dismissing a dialog that is already gone.
			if(progresslevel !=null&&progresslevel.isShowing())
				progresslevel.dismiss();
			 super.onPostExecute(result);
		 }
	}

	//Customised the ListView
	class ViewHolder {
		TextView app_name,app_descrp;
		ImageView app_img;

		/**
		 * Looks up the icon, name and description views of one row layout by id, so they are found
		 * once per row.
		 */
		ViewHolder(View row) {
			/*-------App name and Dscription--------*/
			app_img = (ImageView) row.findViewById(R.id.app_img);
			app_name = (TextView) row.findViewById(R.id.app_name);
			app_descrp = (TextView) row.findViewById(R.id.app_descrp);

		}
	}
}//end of class

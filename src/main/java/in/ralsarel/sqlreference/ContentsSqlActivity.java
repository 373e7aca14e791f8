/*
 * Shows the topic list for one of three SQL categories, switched by three buttons, and opens a
 * topic's description screen when a row is tapped. onCreate copies every category's ids and names
 * from DataBaseHelper into parallel arrays once, closes the database, then gives the current
 * category's arrays to the matching adapter. AddViewInterface.global records the chosen category
 * across screens. A banner ad and a popup with share, rate and more-apps actions are set up
 * alongside. Most actions first check for a network connection; when there is none they show a
 * dialog that either warns or ends the activity.
 */
package in.ralsarel.sqlreference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ContentsSqlActivity extends Activity implements View.OnClickListener {
	/**
	 * Action ids given to the popup items; the click listener compares against these, so each must
	 * be distinct.
	 */
	private static final int ID_SHARE = 2;
	private static final int ID_MORE_APPS = 3;
	private static final int ID_RATE = 1;
	private Button btnBasic, btnAdvance, btnFunction,btn_back;
	private Button more_apps;
	private ListView list;
	TextView header_text;
	Cursor topicNameAdvance, topicNameBasic,topicNameFunction;
	String[] basic, advance,function;
	int[] topicIdAdvance,topicIdBasic,topicIdFunction;
	DataBaseHelper helper;		
	private ProgressDialog progresslevel;
	private AdView adView; 
	    
	/**
	 * True only when there is an active network that is both available and connected; with no
	 * active network, getActiveNetworkInfo returns null and the result is false.
	 */
	private boolean checkInternetConnection() {
		 
		 ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()){
			 return true;
		 }
		 else{
			 return false;
		 }
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds content, or the platform
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contents_sql);	
		
	
			// The banner is built only when the device is online and ads are enabled; otherwise
			// adView stays null, which is why every later use checks it for null.
			if (checkInternetConnection()) {
				if(AddViewInterface.addFlag == true){
     	   
				adView = new AdView(this);
				adView.setAdUnitId(AddViewInterface.publisheridForBanner);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdListener(new ToastAdListener(this));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The banner goes into the adsDisplay container from the layout, full width and as
				// tall as the ad.
				LinearLayout layout = (LinearLayout) findViewById(R.id.adsDisplay);
				layout.addView(adView, params);
				adView.loadAd(new AdRequest.Builder().build());
             }
		 }
		
		
btn_back = (Button)findViewById(R.id.header_back);
more_apps = (Button)findViewById(R.id.more_apps_btn);	
		
         // Each popup entry pairs an action id with a label and an icon; the listener below acts
         // on the id, not on the label.
         final ActionItem sApp  = new ActionItem(ID_SHARE, "Share", getResources().getDrawable(R.drawable.share));
	   final ActionItem rApp = new ActionItem(ID_RATE, "Rate", getResources().getDrawable(R.drawable.rating));
     final ActionItem mApp = new ActionItem(ID_MORE_APPS, "More Apps", getResources().getDrawable(R.drawable.more_aaps));
          
          // The click listener below dispatches on actionId (ID_RATE, ID_SHARE, ID_MORE_APPS), not on
          // position, so the order of addActionItem calls does not change behaviour.
          final QuickAction2 quickAction1 = new QuickAction2(this, LinearLayout.VERTICAL);   
          quickAction1.addActionItem(sApp);
          quickAction1.addActionItem(rApp);
		  quickAction1.addActionItem(mApp);
   
         
          //setup the action item click listener
          quickAction1.setOnActionItemClickListener(new QuickAction2.OnActionItemClickListener() { 
                   @Override
                   public void onItemClick(QuickAction2 source, int pos, int actionId) {           
                                   
                                   
                            // Share, rate and more apps each check connectivity again at tap time,
                            // because the network may have dropped after onCreate.
                            if(actionId == ID_SHARE){
	                        	
		                   		 if (checkInternetConnection()) {
		                   			String shareurl =""; 
			                    	// The link depends on AddViewInterface.deploymarket; for a
			                    	// value other than "google" or "amazon", shareurl stays empty
			                    	// and empty text is shared.
			                    	if(AddViewInterface.deploymarket.equals("google"))
			                    	{
			                    		shareurl = "https://play.google.com/store/apps/details?id=in.ralsarel.sqlreference";
			                    	}
			                    	else
			                    	if(AddViewInterface.deploymarket.equals("amazon"))
			                    	{
			                    	  shareurl = "http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference";
			                    	}
			                    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
									 sendIntent.setType("text/plain");
									 sendIntent.putExtra(Intent.EXTRA_TEXT, shareurl );
									 // createChooser makes the user pick the sharing app each time
									 // instead of falling back to a default.
									 startActivity(Intent.createChooser(sendIntent, "Share with"));
		                   			 
			                     }
			                   	  else
				                     {
			                   		  android.app.AlertDialog.Builder adb = new AlertDialog.Builder(ContentsSqlActivity.this);
		                   	    	
		                          	adb.setMessage("Please check your internet Connection.Try Again!");
		                          	adb.setPositiveButton("Ok", null);
								    adb.show();	  
		                   			 
				                    }
	                        	
					        }
                            else{
                            	
                            	if (actionId == ID_RATE) {
                            		
                            		
                            		if (checkInternetConnection()) {
                            			String rateurl=""; 
		     	                    	if(AddViewInterface.deploymarket.equals("google"))
		     	                    	{
		     	                    		 // For "google" the rate link uses the market scheme,
		     	                    		 // which opens the store app directly rather than a
		     	                    		 // web page.
		     	                    		 rateurl = "market://details?id=in.ralsarel.sqlreference";
		     	                    	}
		     	                    	else
		     	                    	if(AddViewInterface.deploymarket.equals("amazon"))
		     	                    	{
		     	                    	  rateurl = "http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference";
		     	                    	}
                  
                            			Uri uri = Uri.parse(rateurl);       	
                            			Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                            			try {
                            				startActivity(gotoMarket);
                            			} catch (ActivityNotFoundException e) {
                            				// No store app or browser handles the link.
                            				e.printStackTrace();
                            			}
      	                   			 
   	      		                     }
      		                   	  else
   		                               {
      		                   		  android.app.AlertDialog.Builder adb = new AlertDialog.Builder(ContentsSqlActivity.this);
      	                   	    	
      		                          	adb.setMessage("Please check your internet Connection.Try Again!");
      		                          	adb.setPositiveButton("Ok", null);
								adb.show();	  
      	                   			 
   		                               }
                            	}
                            	else
                            	{
                            		// Any action id other than share or rate, in practice
                            		// ID_MORE_APPS, lands in this branch.
                            		if (checkInternetConnection()) {
   									 
	     		                    	// The progress dialog stays up while MoreAppsActivity
	     		                    	// starts and is dismissed in onPause, once this screen
	     		                    	// leaves the foreground.
	     		                    	progresslevel = ProgressDialog.show(ContentsSqlActivity.this, "",
						                     "Loading. Please wait...");
	     	                   		Intent intentMoreApps = new Intent(getApplicationContext(), MoreAppsActivity.class);
				                    startActivity(intentMoreApps);
				                    
	     		                     }
	     		                   	  else
	     		                     {
	     		                   		  android.app.AlertDialog.Builder adb = new AlertDialog.Builder(ContentsSqlActivity.this);
	     	                   	    	
	     		                          	adb.setMessage("Please check your internet Connection.Try Again!");
	     		                          	adb.setPositiveButton("Ok", null);
	     		                          	adb.show();
	     		                   			 
	     		                    }
                            	}
                            }
                            }                           
            });
           
          
          //setup on dismiss listener
          quickAction1.setOnDismissListener(new QuickAction2.OnDismissListener() {  
                   @Override
                   public void onDismiss() {
                   }
          });
		
          btnBasic = (Button) findViewById(R.id.btn_contents_basic);
		
		btnAdvance = (Button) findViewById(R.id.btn_contents_advance);
		
		btnFunction = (Button) findViewById(R.id.btn_contents_function);
		
		list = (ListView) findViewById(R.id.list_contents);
		
		header_text = (TextView) findViewById(R.id.header_text);
		// The header becomes row 0 of the ListView, shifting every topic row down by one position.
		// The item click handler reads the tapped row's own text views, so that offset does not
		// matter there. The header is added before any adapter is set, which older platform
		// versions require.
		View header = getLayoutInflater().inflate(R.layout.header, list, false); 
		header.setBackgroundResource(R.drawable.listheaderbackground);
		list.addHeaderView(header);
		header_text.setText("SQL TOPICS");
		
		// The database has to be open before the category queries below, since they use the handle
		// that openDataBase sets.
		helper = new DataBaseHelper(ContentsSqlActivity.this);
		helper.openDataBase();
		
		 more_apps.setOnClickListener(new View.OnClickListener() 
         {
                 @Override
                 public void onClick(View v){        
                	             
                         quickAction1.show(v);
                         
                 }
         });
		
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
				
		
		// Each query returns category_id, topic_id and topic_name in that order, so column 1 is
		// the id and column 2 the name. The arrays are sized from getCount and filled in cursor
		// order; an empty category gives zero-length arrays and a list with only the header.
		topicNameBasic = helper.getBasicCategoryDetails();
		basic = new String[topicNameBasic.getCount()];
		topicIdBasic= new int[topicNameBasic.getCount()];
		int i=0;
		while (topicNameBasic.moveToNext()) {
			topicIdBasic[i] = topicNameBasic.getInt(1);
			basic[i]= topicNameBasic.getString(2);
			i++;
		}
		
		// Same copy for the advanced category (category_id 2) and, below, the function category
		// (category_id 3).
		topicNameAdvance = helper.getAdvanceCategoryDetails();
		advance = new String[topicNameAdvance.getCount()];
		topicIdAdvance= new int[topicNameAdvance.getCount()];
		int j=0;
		while (topicNameAdvance.moveToNext()) {
			topicIdAdvance[j] = topicNameAdvance.getInt(1);
			advance[j]= topicNameAdvance.getString(2);
			j++;
		}
		
		topicNameFunction = helper.getFunctionCategoryDetails();
		function = new String[topicNameFunction.getCount()];
		topicIdFunction= new int[topicNameFunction.getCount()];
		int k=0;
		while (topicNameFunction.moveToNext()) {
			topicIdFunction[k] = topicNameFunction.getInt(1);
			function[k]= topicNameFunction.getString(2);
			k++;
		}
		// All three categories are already copied into arrays, and the adapters use only those
		// arrays after the cursors and the helper are closed.
		topicNameBasic.close();
		topicNameAdvance.close();
		topicNameFunction.close();
		helper.close();
		
		btnBasic.setOnClickListener(this);
		btnAdvance.setOnClickListener(this);
		btnFunction.setOnClickListener(this);


		// On tap, the topic id and title come from the text views the adapter filled in the tapped
		// row, not from a lookup by position.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				

				if (checkInternetConnection()) {
					try {
           
        	      // The banner is released before this screen is finished below; any error from
        	      // destroy is ignored.
        	      if (adView != null) {
         				adView.destroy();
         			     }
		        } catch (Exception e) {
		         }
			      TextView t1Topicid = (TextView) v.findViewById(R.id.topic_id);
				  String topicId = t1Topicid.getText().toString();
				
				  TextView textSql = (TextView) v.findViewById(R.id.text_sql);
				  String t1textSql = textSql.getText().toString();
				
				  Intent intentSqlDescription = new Intent(ContentsSqlActivity.this,
						SqlDescriptionActivity.class);
				
				  // The id travels as a string extra under "topicId" and the title under
				  // "topicheader"; whatever reads them must use these same keys.
				  intentSqlDescription.putExtra("topicId", topicId);
				
				  intentSqlDescription.putExtra("topicheader", t1textSql);
				  startActivity(intentSqlDescription);
				  // Finishing here means this screen is not kept on the back stack behind the
				  // description screen.
				  finish();
			}

				else 	
				{
					// When offline, a dialog that cannot be cancelled is shown, and its only
					// button ends the activity.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ContentsSqlActivity.this);

					// set title
					alertDialogBuilder.setTitle("No Internet Connection !")

					// set cancelable to false
					.setCancelable(false)
							// set positive button
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											ContentsSqlActivity.this
													.finish();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			}

		});
		
		// The category shown on creation comes from the static AddViewInterface.global, so the
		// last chosen category is restored when this screen is recreated. If global holds none of
		// the three values, no adapter is set and only the header shows.
		if (AddViewInterface.global.equals("basic")) {
			btnBasic.setSelected(true);
			btnAdvance.setSelected(false);
			btnFunction.setSelected(false);              
			BasicAdapterList basicadapter = new BasicAdapterList(this,topicIdBasic,
					basic);
			list.setAdapter(basicadapter);
			
		    }
		
		else if (AddViewInterface.global.equals("advance")) {
			btnAdvance.setSelected(true);
			btnBasic.setSelected(false);
			btnFunction.setSelected(false);
			AdvanceAdapterList advanceadapter = new AdvanceAdapterList(this,topicIdAdvance,
					advance);
			list.setAdapter(advanceadapter);
		
		      }
		
		else if (AddViewInterface.global.equals("function")) {
			btnFunction.setSelected(true);
			btnBasic.setSelected(false);
			btnAdvance.setSelected(false);
			FunctionAdapterList functionadapter = new FunctionAdapterList(this,topicIdFunction,
					function);
			list.setAdapter(functionadapter);

		}
		
	}

	/**
	 * The category buttons swap the adapter over the arrays already loaded in onCreate, with no
	 * new query. The three ifs compare v by identity with the button fields, so only the branch
	 * for the clicked button runs.
	 */
	@Override
	public void onClick(View v) {
		
		if (checkInternetConnection()) {
		
		Button btn = (Button) v;
		
		if (btn == btnBasic) {
			btn.setSelected(true);
			btnAdvance.setSelected(false);
			btnFunction.setSelected(false);
			// Stored so that the next onCreate restores this category.
			AddViewInterface.global = "basic";
			BasicAdapterList basicadapter = new BasicAdapterList(this, topicIdBasic,
					basic);
			list.setAdapter(basicadapter);
			
			
		}

		if (btn == btnAdvance) {
			btn.setSelected(true);
			btnBasic.setSelected(false);
			btnFunction.setSelected(false);
			AddViewInterface.global = "advance";
			AdvanceAdapterList advanceadapter = new AdvanceAdapterList(this,
					topicIdAdvance, advance);
			list.setAdapter(advanceadapter);
	
		}

		if (btn == btnFunction) {
			btn.setSelected(true);
			btnBasic.setSelected(false);
			btnAdvance.setSelected(false);
			AddViewInterface.global = "function";
			FunctionAdapterList functionadapter = new FunctionAdapterList(this,
					topicIdFunction, function);
			list.setAdapter(functionadapter);
			

		}
		}
		else {
			// When offline, the same dialog as for a topic tap ends the activity, and the
			// selection is left unchanged.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					ContentsSqlActivity.this);

			// set title
			alertDialogBuilder.setTitle("No Internet Connection !")

			// set cancelable to false
			.setCancelable(false)
					// set positive button
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									ContentsSqlActivity.this
											.finish();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
		
	}
	
	
	/**
	 * Releases the banner, if one was created, before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
	         try {
	              if (adView != null) {
 	             adView.destroy();
		  	    }
	         } catch (Exception e) {
	         }
	         super.onDestroy();
	}
	
	/**
	 * When online, the default back handling finishes this activity; the splash screen is then
	 * started explicitly and finish is called again. When offline, the dialog that ends the
	 * activity is shown instead.
	 */
	@Override
	public void onBackPressed() {
		
			if (checkInternetConnection()) {
				
				super.onBackPressed();
				try {
	           
		            if (adView != null) {
		     				adView.destroy();
		     			     }
			    } catch (Exception e) {
			    }
				Intent i = new Intent(ContentsSqlActivity.this,SplashscreenActivity.class);
				startActivity(i);
				finish();
			
			
			     }
			else{
          
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContentsSqlActivity.this);
  
             // set title
		alertDialogBuilder.setTitle("No Internet Connection !")

             // set cancelable to false
		.setCancelable(false)  
                     // set positive button
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			                   	public void onClick(DialogInterface dialog,int id) {
			                   		ContentsSqlActivity.this.finish();
			    	    }
			    });
			
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			
			// show it
			alertDialog.show();
			  		
			   	        }
	}
	
	/**
	 * Pauses the banner and dismisses the progress dialog shown by the More Apps action.
	 */
	@Override
	public void onPause() {
		   super.onPause();
		   
		try {

			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
		}
		// progresslevel is set only by the More Apps action; until then it is null, and the
		// exception from isShowing is caught and printed here.
		try {
			if (progresslevel.isShowing()) {
				progresslevel.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onResume() {
		// Resumes the banner that onPause paused.
		super.onResume();
		
			try {
	        if(adView != null) {
	 			adView.resume();
	 		}
			} catch(Exception e){
	 	}
		
	}

}

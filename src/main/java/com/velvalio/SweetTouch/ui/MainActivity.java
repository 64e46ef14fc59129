/*
 * Hosts a 2D canvas and a 3D canvas in a split screen, with a left drawer of tools and a right
 * drawer of layout modes plus a prompt for a compound name to fetch online. The parser, canvases,
 * current structure and activity instance are held in static fields, so the static resetCanvas and
 * getContext can reach them from anywhere once onCreate has run. A local file arrives through
 * getFile, which starts a chooser; onActivityResult then passes the returned path to
 * loadStructureFromFile, and resetCanvas swaps the parsed structure into both canvases. Two flags
 * record which container, if any, fills the screen.
 */
package com.velvalio.SweetTouch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.elements.Structure;
import com.velvalio.SweetTouch.filebrowser.FileChooserActivity;
import com.velvalio.SweetTouch.identification.Canvas2D;
import com.velvalio.SweetTouch.identification.Renderer2D;
import com.velvalio.SweetTouch.parsing.PdbParser;
import com.velvalio.SweetTouch.util.Constants;
import com.velvalio.SweetTouch.visualisation3d.Canvas3D;
import com.velvalio.SweetTouch.visualisation3d.Renderer3D;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class contains the main code for the application.
 * The class is responsible for:
 * 
 * Setting up the user interface.
 * <p>Responding to user input.</p>
 *
 */
public class MainActivity extends Activity implements ExpandableListView.OnChildClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Filled from the display metrics in onCreate; stays 0 until then.
     */
    public static float DENSITY;  
    /**
     * Constant that specifies that URL ENCODER CHAR ENCODING should be of type <code>UTF-8</code>.
     */
    public final String URL_ENCODER_CHAR_ENCODING = "UTF-8";
    
    /**
     * Each value is handled by a case in handleLeftDrawerSelectedListItem, reached through the
     * ToolListItem stored in the left drawer.
     */
    public enum Tools{
    	LOAD_PDB_FILE,
    	VIEW_AS_BALL_AND_STICK,
    	VIEW_AS_CPK,
    	VIEW_AS_POINTS,
    	VIEW_AS_STICKS,
    	VIEW_AS_PAPER_CHAIN,
    	SHOW_ACKNOWLEDGMENTS
    }
    public static boolean fileChosen = false;
    /**
     * The structure both canvases currently show; resetCanvas clears the old one before replacing
     * it with the parser's.
     */
    public static Structure structure;
    private static PdbParser parser;
    private static Canvas3D canvas3D;
    private static Canvas2D canvas2D;
    /**
     * Set in the constructor, so it always refers to the most recently constructed activity.
     */
    private static MainActivity instance;
    private DrawerLayout mDrawerLayout;
    private ListView mRightDrawerList;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private FragmentManager fragmentManager; 
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mRightWords;
    /**
     * At most one of these two flags is true; both false means split view.
     */
    private boolean isVisualisationFragmentFullScreen;
    private boolean isIdentificationFragmentFullScreen;
    
    /**
     * Returns null if no MainActivity has been constructed yet.
     */
    public static Context getContext() {
        return instance;
    }
    
    public MainActivity() {
        // Recorded here so getContext works before onCreate has run.
        instance = this;
        
        // Both flags start false to match the split view the layout shows at start.
        isVisualisationFragmentFullScreen = false;
        isIdentificationFragmentFullScreen = false;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);    
 
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DENSITY = metrics.density;
        
      // Lets the app icon act as the left drawer toggle, which onOptionsItemSelected routes to
      // mDrawerToggle.
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setHomeButtonEnabled(true);
 
        // A new parser is made on every onCreate and replaces the shared static one.
        parser = new PdbParser(getApplication());
        
        //Initialize fragment manager which will handle adding, removing and replacing Fragments.
        fragmentManager = getFragmentManager();
        
        // Depends on fragmentManager having been assigned just above.
        setUpFragments();
            
        // mTitle is shown while the drawers are closed and mDrawerTitle while one is open; both
        // start as the activity title.
        mTitle = mDrawerTitle = getTitle();
        // Must be loaded before setupDrawers, which builds the right drawer adapter from it; each
        // entry's position selects a case in handleRightDrawerSelectedListPosition.
        mRightWords = getResources().getStringArray(R.array.right_array);
        
        setupDrawers();
    }
	
	/**
	 * Instantiate the 2D and 3D canvases.
	 */
		private void setUpFragments(){
            // Both canvases are static, so resetCanvas can reach them without an instance.
            canvas3D = new Canvas3D(new Renderer3D.Renderer3DFactory(),R.layout.fragment_visualiser);		
            canvas2D = new Canvas2D(new Renderer2D.Renderer2DFactory(), R.layout.fragment_identifier);
			
			
			//Instantiate the fragment transaction and add the canvases to their respective
			//frame layouts.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			transaction.add(R.id.identifier_fragment_container, canvas2D,"Canvase2D");
			transaction.add(R.id.visualiser_fragment_container,canvas3D,"Canvas3D");
			// commit() schedules the transaction, so the fragments are attached after this method
			// returns rather than immediately.
			transaction.commit();
		}
		/**<p>Set up the navigation drawers. 
		 */
		private void setupDrawers() 
		{
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            
            mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
            // Hides the default expand/collapse arrow on each group.
            mDrawerList.setGroupIndicator(null);
            
            // Built from the same LIST_ITEMS map that onChildClick indexes, so group and child
            // positions line up with the map.
            ToolsListAdapter adapter = new ToolsListAdapter(getApplicationContext(), DrawerPopulator.LIST_ITEMS);
            
            mDrawerList.setAdapter(adapter);
            mDrawerList.setOnChildClickListener(this);
            mDrawerList.setDrawSelectorOnTop(true);

            mRightDrawerList = (ListView) findViewById(R.id.right_drawer);
            ArrayAdapter<String> rightDrawerAdapter = new ArrayAdapter<>(this,
                    R.layout.drawer_list_item,mRightWords);
            mRightDrawerList.setAdapter(rightDrawerAdapter);
            // Right drawer clicks are forwarded to handleRightDrawerSelectedListPosition by the
            // inner listener class.
            mRightDrawerList.setOnItemClickListener(new RightDrawerItemClickListener());
            
            // set a custom shadow that overlays the main content when the drawer opens
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
           
            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    mDrawerLayout,         /* DrawerLayout object */
                    R.drawable.ic_drawer_left,  /* nav drawer image to replace 'Up' caret */
                    R.string.drawer_open,  /* "open drawer" description for accessibility */
                    R.string.drawer_close  /* "close drawer" description for accessibility */
                    ) {
                public void onDrawerClosed(View view) {
                	Log.d("Drawer","Drawer Closed");
                	// Restores the page title that setTitle last stored.
                	getActionBar().setTitle(mTitle);
                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }

                public void onDrawerOpened(View drawerView) {
                	boolean isDrawerOpenRight = false;
                	boolean isDrawerOpenLeft = false;
                	
                	switch(drawerView.getId())
                	{
                		case R.id.left_drawer:
                			Log.d("Drawer","Left drawer Opened");
                			 // Opening one drawer closes the other, so at most one drawer is open
                			 // at a time.
                			 isDrawerOpenRight = mDrawerLayout.isDrawerOpen(mRightDrawerList);
                		
                			 if(isDrawerOpenRight)
                				 mDrawerLayout.closeDrawer(mRightDrawerList);
                			 getActionBar().setTitle(mDrawerTitle);
                			 
                			 break;
                		case R.id.right_drawer:
                			Log.d("Drawer","Right drawer Opened");
                			
                			 isDrawerOpenLeft = mDrawerLayout.isDrawerOpen(mDrawerList);
                			 
                			 if(isDrawerOpenLeft)
                				 mDrawerLayout.closeDrawer(mDrawerList);
                			 
                			 getActionBar().setTitle(mDrawerTitle);
                			 
                			 break;
                	}
                    

                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }
            
            
            };
            
            // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            
            // Keeps the drawer layout itself from taking focus.
            mDrawerLayout.setFocusable(false);

		}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition,
			long id) {
		// Assumes the adapter lists groups in the order of Category.values(); a group position
		// beyond that range throws.
		DrawerPopulator.Category c = DrawerPopulator.Category.values()[groupPosition];
		ToolListItem toolListItem = DrawerPopulator.LIST_ITEMS.get(c)[childPosition];
		handleLeftDrawerSelectedListItem(toolListItem);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }
        // Handle your other action bar items...
        
        switch(item.getItemId())
        {
	        case R.id.toggle_right_drawer:	        
		        // Flips the right drawer: open becomes closed, closed becomes open.
		        boolean isDrawerOpenRight = mDrawerLayout.isDrawerOpen(mRightDrawerList);
		        if(isDrawerOpenRight)
		            mDrawerLayout.closeDrawer(mRightDrawerList);
		        else
		            mDrawerLayout.openDrawer(mRightDrawerList);
	        	Log.d("Right","Right toggle?");
	        	return true;
        
        	default:	
        		// Items not handled here are left to the Activity default.
        		return super.onOptionsItemSelected(item);
        }
        
    }
    
	/**<p>Execute one of the tools in the list of tools related to the left drawer.
	 * 
	 * @param tool the tool to execute if it is present in the Tools enum.</p>
	 */
	public void handleLeftDrawerSelectedListItem(ToolListItem tool){
		Log.d(TAG, "Execute tool: " + tool.tool);
		// For the view modes, a NullPointerException from the 3D canvas is caught and ignored, so
		// the choice does nothing and the drawer still closes.
		switch(tool.tool){
			case LOAD_PDB_FILE: 
				getFile();
				break;
			case VIEW_AS_BALL_AND_STICK:
				try{
					canvas3D.displayBallAndStickModel();
				}catch(NullPointerException e){
					
				}
				break;
			case VIEW_AS_CPK:
				try{
					canvas3D.displayCpkModel();
				}catch(NullPointerException e){
					
				}
				break;
			case VIEW_AS_POINTS:
				try{
					canvas3D.displayOnlyBallsAsPoints();
				}catch(NullPointerException e){
					
				}
				break;
			case VIEW_AS_STICKS:
				try{
					canvas3D.displayOnlySticks();
				}catch(NullPointerException e){
					
				}
				break;
			case VIEW_AS_PAPER_CHAIN:
				try{
					canvas3D.displayPaperChain();
				}catch(NullPointerException e){
					
				}
				break;
			case SHOW_ACKNOWLEDGMENTS:
				// Acknowledgments open in their own activity.
				Intent i = new Intent(this, AcknowledgmentsActivity.class);
				startActivity(i);
				break;
			default:
				break;
		}
		
        // Runs after every tool, including after the file chooser or acknowledgments screen has
        // been started.
        mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	/**
	 * Positions follow the right drawer word list: 0 and 1 toggle the 3D or 2D container full
	 * screen, 2 returns to split view and 3 asks for a compound name. Choosing 0 twice first hides
	 * the 2D container and then shows both again.
	 */
	private void handleRightDrawerSelectedListPosition(int position){
	    switch (position) {
		    case 0:
		        /* 3D Mode */
		
			     	if(!isVisualisationFragmentFullScreen)
			         	setVisualisationFragmentFullScreen();
			         else
			         	restoreSplitView();
			         break;	     
		     case 1:
		    /* 2D Mode */
			     
			     if(!isIdentificationFragmentFullScreen)
			     	setIdentificationFragmentFullScreen();
			     else
			     	restoreSplitView();
			     break;
		    case 2:
		    	/* Split view */
		    	
		    	restoreSplitView();
		    	
		    	break;
		    case 3:
		        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		        builder.setTitle("Enter name of compound");
		
		        // Set up the input
		        final EditText input = new EditText(MainActivity.this);
		
		        // Plain text input
		        input.setInputType(InputType.TYPE_CLASS_TEXT );
		        builder.setView(input);
		
		        // Set up the buttons
		        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // The name is trimmed before it is encoded, so surrounding spaces do not
		                // become part of the URL.
		                String compoundName = input.getText().toString();
		                compoundName = compoundName.trim();
		                String url = getPdbUrlFromStructureName(compoundName);
		                loadStructureFromUrl(url, compoundName);
		            }
		        });
		        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.cancel();
		            }
		        });
		
		        builder.show();
		
		        break;
	        default:
	        	break;
	        }

        // The chosen row is marked checked for every position, including the dialog and unmatched
        // ones.
        mRightDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mRightDrawerList);

	}

	/**
	 * Show the 3D Renderer view in full-screen mode.
	 */
	private void setVisualisationFragmentFullScreen(){
    	// Only container visibility changes; both fragments stay attached.
    	FrameLayout visualisationFrameLayout = (FrameLayout) findViewById(R.id.visualiser_fragment_container);        		
	    visualisationFrameLayout.setVisibility(View.VISIBLE);
	    
	    FrameLayout identificationFrameLayout = (FrameLayout) findViewById(R.id.identifier_fragment_container);
	    identificationFrameLayout.setVisibility(View.GONE);
	    
	    // Setting one flag and clearing the other keeps at most one flag true.
	    isVisualisationFragmentFullScreen = true;
	    isIdentificationFragmentFullScreen = false;
	}
	
	/**
	 * Show the 2D Renderer view in full-screen mode.
	 */
	private void setIdentificationFragmentFullScreen(){
    	FrameLayout visualisationFrameLayout = (FrameLayout) findViewById(R.id.visualiser_fragment_container);
	    visualisationFrameLayout.setVisibility(View.GONE);
	    
	    FrameLayout identificationFrameLayout = (FrameLayout) findViewById(R.id.identifier_fragment_container);        		
	    identificationFrameLayout.setVisibility(View.VISIBLE);
	    
		isIdentificationFragmentFullScreen = true;
		isVisualisationFragmentFullScreen = false;
	}
	
	/**
	 * Return to viewing both fragments in split-screen mode.
	 */
	private void restoreSplitView(){
    	FrameLayout visualisationFrameLayout = (FrameLayout) findViewById(R.id.visualiser_fragment_container);        		
	    visualisationFrameLayout.setVisibility(View.VISIBLE);
	    
	    FrameLayout identificationFrameLayout = (FrameLayout) findViewById(R.id.identifier_fragment_container);
	    identificationFrameLayout.setVisibility(View.VISIBLE);
    	
	    isIdentificationFragmentFullScreen = false;
		isVisualisationFragmentFullScreen = false;
	}

	@Override
    public void setTitle(CharSequence title) 
    {
        // Stored so the title comes back when a drawer closes.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) 
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        // The toggle needs configuration changes forwarded to update its icon.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Other request codes are ignored, and a result other than RESULT_OK, such as a cancel,
        // loads nothing.
        switch (requestCode) {
	        // The request code getFile uses; the chosen path is read from the FullPath extra.
	        case Constants.FILE_REQUEST_PATH:
		        if (resultCode == RESULT_OK) {
		            String filePath = data.getStringExtra("FullPath");
		            loadStructureFromFile(filePath);
		        }
		        break;
        }
    }
    
    private void loadStructureFromFile(String file){
    	// Any Exception from parsing or from resetCanvas shows a toast and leaves the current
    	// structure in place; an OutOfMemoryError is an Error, not an Exception, so it passes
    	// through.
    	try
    	{
    		parser.parse(file);
    		resetCanvas();
    	}
    	catch (Exception e)
    	{
            Log.e(TAG,"Out of memory!!!!");
    			Context context = MainActivity.getContext(); 
    			CharSequence text = "Unable to parse PDB file";
    			int duration = Toast.LENGTH_LONG;
    			Toast toast = Toast.makeText(context, text, duration);
    			toast.show();
    	}
    }
    private void loadStructureFromUrl(final String url, final String name){
        try {
            // Any Exception thrown by parseUrl shows the same toast as a failed file load.
            parser.parseUrl(url, name);
        } catch (Exception e) {
            Context context = MainActivity.getContext();
            CharSequence text = "Unable to parse PDB file";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }
    public static void resetCanvas(){
        // The old structure is cleared before the field points at the parser's result.
        if(structure != null)
            structure.clear();
        structure = parser.getStructure();
        // Both canvases are reset before display, and the 3D view always starts as ball-and-stick;
        // this needs onCreate to have created the parser and canvases.
        canvas3D.reset();
        canvas2D.reset();
        canvas3D.displayBallAndStickModel();
        canvas2D.display();
    }
    /**
     * Built as prefix, encoded name, suffix. URLEncoder turns a space into '+', which is then
     * replaced by %20, so "beta glucose" becomes "beta%20glucose". If encoding throws, the empty
     * string is returned.
     */
    private String getPdbUrlFromStructureName(final String structureName){
        String url = "";
        try {
            url = Constants.PATH_TO_ONLINE_PDB_PREFIX
                    + URLEncoder.encode(structureName,URL_ENCODER_CHAR_ENCODING).replaceAll("\\+","%20")
                    + Constants.PATH_TO_ONLINE_PDB_SUFFIX;

        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }
    
    private void getFile() {
        Log.d("FileBrowsing...", "Intent sent");
        // The chosen path comes back through onActivityResult in the FullPath extra.
        Intent intent = new Intent(this, FileChooserActivity.class);
        // The request code must match the case in onActivityResult.
        startActivityForResult(intent, Constants.FILE_REQUEST_PATH);
    }
    
    /** The click listener for ListView in the navigation drawer */
    private class RightDrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	Log.e("Listener","Right drawer clicked lel");
        	// The clicked row position is passed on unchanged.
        	MainActivity.this.handleRightDrawerSelectedListPosition(position);
        }
    }
    
}

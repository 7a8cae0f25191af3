/*
 * Shows the details of one record chosen elsewhere. On creation a background task posts the id
 * from the launching Intent to a server, parses the JSON array it gets back into the many string
 * fields, and then fills or hides each text view. It also starts up to four image downloads and
 * loads a map page into a WebView. The navigation drawer reads the same fields (pgps, plat, plng)
 * to open map searches or other activities, so those fields stay null until the reply has been
 * handled on the UI thread.
 */
package de.zenneren.wohnmobil_neu_1;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seite3Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The POST body is built in doInBackground: data1 holds "cp=10", data2 holds "pid=<selected
     * id>", and data joins the two with "&".
     */
    String data,data1,data2;
    private LinearLayout linearLayout;
    String URL ="http://pages.example/bilder_wagen/";
    String pgoogelmap1="1";
    protected Location mLastLocation;
    int values;
    String values1;
    InputStream is=null;
    List<String> results=new ArrayList<String>();
    /**
     * Holds the response body and is also the task's return value. It stays "" when the request
     * fails, and then new JSONArray("") throws in onPostExecute, so the layout is left as
     * inflated.
     */
    String result="";
    /**
     * Each field is copied as text from the JSON key of the same name without the leading p.
     * pgoogelmap is the exception: it is built from plat and plng, and only when both parse as
     * numbers.
     */
    String pgps,phome,pmail,ptel,pname,ppreis,pplz,port,pkat,
            pregion,pausstattung,pfreizeit,pumgebung,pstrasse,plage,
            plat,plng,panzahl,pid,ptyp
            ,pgoogelmap,pb1,pb2,pb3,pb4,puntergrund,pumwelt,pbemerkung;
    /**
     * Holds the array element being read. Each pass of the loop in onPostExecute replaces it, so
     * after the loop it refers to the last element.
     */
    JSONObject json_data;
    private ProgressBar pb;
    double nlat ,nlong;
    String long_str ;
    String lat_str  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seite3);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar so the toolbar's navigation icon opens and closes it.
        // syncState then makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // This activity handles drawer clicks itself in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


        // The drawer is usable as soon as this task is started, but the fields its items read are
        // only set once onPostExecute runs.
        infoOperation actionTask = new infoOperation();
        actionTask.execute("http://app-server.example/wohnwagen_app.php");

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // If the drawer is open, Back only closes it. Otherwise the default behaviour leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // --------------- Menü Infos --------
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The four search items build a geo: URI around pgps. For example, pgps "48.1,11.5" gives
        // "geo:48.1,11.5?q=Museum". String concatenation turns a still-null pgps into the text
        // "null".
        if (id == R.id.nav_restaurant) {
            // Hier Restaurant
            Uri uri = Uri.parse("geo:"+pgps+"?q=Restaurants");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // Limits the Intent to the named maps package. resolveActivity returns null when no
            // installed activity matches, and in that case nothing starts but the drawer still
            // closes below.
            intent.setPackage("com.google.android.apps.maps");
            if(null != intent.resolveActivity(getPackageManager())) {
                startActivity(intent);
            }

        } else if (id == R.id.nav_museum) {
            Uri uri = Uri.parse("geo:"+pgps+"?q=Museum");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage("com.google.android.apps.maps");
            if(null != intent.resolveActivity(getPackageManager())) {
                startActivity(intent);
            }

        } else if (id == R.id.nav_tanken) {
            Uri uri = Uri.parse("geo:"+pgps+"?q=Tankstellen");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage("com.google.android.apps.maps");
            if(null != intent.resolveActivity(getPackageManager())) {
                startActivity(intent);
            }

        } else if (id == R.id.nav_parken) {
            Uri uri = Uri.parse("geo:"+pgps+"?q=Parken");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage("com.google.android.apps.maps");
            if(null != intent.resolveActivity(getPackageManager())) {
                startActivity(intent);
            }
        }else if (id == R.id.nav_standort) {
            // Passes the raw latitude and longitude strings from the server as extras. They are
            // null if the item is chosen before the reply has been handled.
            Intent intent = new Intent(Seite3Activity.this, RuteActivity.class);
            // To pass any data to next activity
            intent.putExtra("positionlat",plat);
            intent.putExtra("positionlng",plng);
            // start your next activity
            startActivity(intent);
        }else if (id == R.id.nav_map) {
            Intent intent = new Intent(Seite3Activity.this, MapActivity.class);
            // To pass any data to next activity
            intent.putExtra("positionlat",plat);
            intent.putExtra("positionlng",plng);
            // start your next activity
            startActivity(intent);
        }

        // Runs for every item, including ids not matched above. Returning true shows the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    // Lädt die Daten des ausgewählten Platzes und füllt die Ansicht
    private class infoOperation extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... params) {

            // The selected id comes from the "selectedid" extra of the Intent that started this
            // activity. It has to be present, because URLEncoder.encode below needs a non-null
            // value.
            Intent intent=getIntent();
            String b1=intent.getStringExtra("selectedid");

            // POST-Parameter: cp=10 und pid=ausgewählte ID
            try {
                // The name and value are form-encoded separately so that "=" and "&" keep their
                // meaning as separators.
                data1 = URLEncoder.encode("cp", "UTF-8") + "=" +
                        URLEncoder.encode("10", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                data2 = URLEncoder.encode("pid", "UTF-8") + "=" +
                        URLEncoder.encode(b1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For an id of 7 this gives "cp=10&pid=7".
            data=data1+"&"+data2;
            try{
                URL url=new URL("http://app-server.example/wohnwagen_app.php");
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                // setDoOutput is required before getOutputStream can be used to send a request
                // body.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Accept-Language", "UTF-8");
                // The writer uses the platform default charset. The body is plain ASCII after URL
                // encoding, so the charset does not change the bytes sent.
                OutputStreamWriter streamWriter=new OutputStreamWriter(httpURLConnection.getOutputStream());
                streamWriter.write(data);
                // Closing the writer flushes the body onto the connection before the response is
                // read.
                streamWriter.close();
                StringBuilder stringBuilder=new StringBuilder();
                // Sends the request and waits for the status line. The status itself is not
                // checked here, but getInputStream throws IOException for error statuses, and that
                // case lands in the catch below.
                httpURLConnection.getResponseCode();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine removes line terminators, so a "\n" is added back after each line.
                    // The JSON parser ignores the extra whitespace.
                    stringBuilder.append(line+"\n");
                }
                result=stringBuilder.toString();
                br.close();
                httpURLConnection.disconnect();

            }
            catch(MalformedURLException ex){
                ex.printStackTrace();
            }
            catch(IOException ex){
                ex.printStackTrace();
            }

            // After any caught exception this returns whatever result already held, which is "" on
            // the first run.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            String fs;
            try {
                // Expects a top-level JSON array of objects. get throws JSONException when a key
                // is missing, and that jumps straight to the empty catch at the end. Fields
                // assigned before the missing key keep their new values, and no views are updated.
                // An empty array skips the loop, so every field stays null and every section below
                // is hidden.
                JSONArray jArray = new JSONArray(result);
                // With several elements, each one overwrites all the fields, so only the last
                // element is shown.
                for (int i=0;i<jArray.length();i++){
                    json_data = jArray.getJSONObject(i);
                    pid = json_data.get("id").toString();

                    pname=json_data.get("name").toString();
                    pplz=json_data.get("plz").toString();
                    port=json_data.get("ort").toString();
                    pstrasse =json_data.get("strasse").toString();
                    ptel=json_data.get("tel").toString();
                    pregion=json_data.get("region").toString();
                    ptyp=json_data.get("typ").toString();
                    phome=json_data.get("home").toString();
                    pmail=json_data.get("mail").toString();
                    pgps=json_data.get("gps").toString();
                    ppreis=json_data.get("preis").toString();
                    panzahl=json_data.get("anzahl").toString();
                    puntergrund=json_data.get("untergrund").toString();
                    pumwelt=json_data.get("umwelt").toString();
                    pbemerkung=json_data.get("bemerkung").toString();
                    plage=json_data.get("lage").toString();
                    pausstattung=json_data.get("ausstattung").toString();
                    pfreizeit=json_data.get("freizeit").toString();
                    pumgebung=json_data.get("umgebung").toString();
                    pb1=json_data.get("b1").toString();
                    pb2=json_data.get("b2").toString();
                    pb3=json_data.get("b3").toString();
                    pb4=json_data.get("b4").toString();
                    plat=json_data.get("lat").toString();
                    plng=json_data.get("lng").toString();
                    pid = json_data.get("id").toString();

                    try {
                        // Parsing checks that both coordinates are numeric before the map address
                        // is built. For example, lat "52.50" and lng "13.4" parse to 52.5 and
                        // 13.4, so the query becomes "lat=52.5&lng=13.4", because Double is
                        // formatted in its shortest form.
                        double pp1=Double.parseDouble(plat); // string to double;
                        double pp2=Double.parseDouble(plng); // string to double;
                        pgoogelmap="http://pages.example/Map_Tanken_store.php"+"?"+"lat="+pp1+"&"+"lng="+pp2;
                    } catch (NumberFormatException e) {
                        // Without coordinates there is no map; the WebView is hidden below.
                    }

                }


                //------ pic start!
                if ((pb1 != null) && (!pb1.trim().equals("")) && pb1 != "null") {
                    // Each task class writes to one fixed ImageView, so the four downloads run
                    // independently and may finish in any order.
                    Neu1Operation actionTask1 = new Neu1Operation();
                    actionTask1.execute(pb1);

                } else {
                    findViewById(R.id.imageView1).setVisibility(View.GONE);
                }
                if ((pb2 != null) && (!pb2.trim().equals("")) && pb2 != "null") {
                    Neu2Operation actionTask1 = new Neu2Operation();
                    actionTask1.execute(pb2);

                } else {
                    findViewById(R.id.imageView2).setVisibility(View.GONE);
                }
                if ((pb3 != null) && (!pb3.trim().equals("")) && pb3 != "null") {
                    Neu3Operation actionTask1 = new Neu3Operation();
                    actionTask1.execute(pb3);

                } else {
                    findViewById(R.id.imageView3).setVisibility(View.GONE);
                }
                if ((pb4 != null) && (!pb4.trim().equals("")) && pb4 != "null") {
                    Neu4Operation actionTask1 = new Neu4Operation();
                    actionTask1.execute(pb4);

                } else {
                    findViewById(R.id.imageView4).setVisibility(View.GONE);
                }


                // Name, postcode, town and street each have a single view. The later sections have
                // a label view (…1) and a value view (…2).
                if ((pname != null) && (!pname.trim().equals("")) && pname != "null") {
                    fs=pname;
                    TextView textView=findViewById(R.id.textname);
                    // Html.fromHtml renders the server text as HTML, so tags in it are applied and
                    // entities are decoded rather than shown literally.
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textname).setVisibility(View.GONE); }
                if ((pplz != null) && (!pplz.trim().equals("")) && pplz != "null") {
                    fs=pplz;
                    TextView textView=findViewById(R.id.textplz);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textplz).setVisibility(View.GONE); }
                if ((port != null) && (!port.trim().equals("")) && port != "null") {
                    fs=port;
                    TextView textView=findViewById(R.id.textort);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textort).setVisibility(View.GONE); }
                if ((pstrasse != null) && (!pstrasse.trim().equals("")) && pstrasse != "null") {
                    fs=pstrasse;
                    TextView textView=findViewById(R.id.textstrasse);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textstrasse).setVisibility(View.GONE); }
                //Telefon
                if ((ptel != null) && (!ptel.trim().equals("")) && ptel != "null") {
                    fs=ptel;
                    TextView textView=findViewById(R.id.texttele2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.texttele1).setVisibility(View.GONE);
                    findViewById(R.id.texttele2).setVisibility(View.GONE);
                }
                //Home
                if ((phome != null) && (!phome.trim().equals("")) && phome != "null") {
                    fs=phome;
                    TextView textView=findViewById(R.id.texthome2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.texthome1).setVisibility(View.GONE);
                    findViewById(R.id.texthome2).setVisibility(View.GONE);
                }
                //Mail
                if ((pmail != null) && (!pmail.trim().equals("")) && pmail != "null") {
                    fs=pmail;
                    TextView textView=findViewById(R.id.textmail2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textmail1).setVisibility(View.GONE);
                    findViewById(R.id.textmail2).setVisibility(View.GONE);
                }
                //GPS
                if ((pgps != null) && (!pgps.trim().equals("")) && pgps != "null") {
                    fs=pgps;
                    TextView textView=findViewById(R.id.textgps2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textgps1).setVisibility(View.GONE);
                    findViewById(R.id.textgps2).setVisibility(View.GONE);
                }
                //Preis
                if ((ppreis != null) && (!ppreis.trim().equals("")) && ppreis != "null") {
                    fs=ppreis;
                    TextView textView=findViewById(R.id.textpreis2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textpreis1).setVisibility(View.GONE);
                    findViewById(R.id.textpreis2).setVisibility(View.GONE);
                }
                //--------Anzahl---------------------
                if ((panzahl != null) && (!panzahl.trim().equals("")) && panzahl != "null") {
                    fs=panzahl;
                    TextView textView=findViewById(R.id.textanzahl2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textanzahl1).setVisibility(View.GONE);
                    findViewById(R.id.textanzahl2).setVisibility(View.GONE);
                }
                //---------Untergrund---------------------
                if ((puntergrund != null) && (!puntergrund.trim().equals("")) && puntergrund != "null") {
                    fs=puntergrund;
                    TextView textView=findViewById(R.id.textuntergrund2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textuntergrund1).setVisibility(View.GONE);
                    findViewById(R.id.textuntergrund2).setVisibility(View.GONE);
                }

                //---------Umwelt---------------------
                if ((pumwelt != null) && (!pumwelt.trim().equals("")) && pumwelt != "null") {
                    fs=pumwelt;
                    TextView textView=findViewById(R.id.textumwelt2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textumwelt1).setVisibility(View.GONE);
                    findViewById(R.id.textumwelt2).setVisibility(View.GONE);
                }
                //---------Bemerkung---------------------
                if ((pbemerkung != null) && (!pbemerkung.trim().equals("")) && pbemerkung != "null") {
                    fs=pbemerkung;
                    TextView textView=findViewById(R.id.textbemerkung2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textbemerkung1).setVisibility(View.GONE);
                    findViewById(R.id.textbemerkung2).setVisibility(View.GONE);
                }
                //---------Lage---------------------
                if ((plage != null) && (!plage.trim().equals("")) && plage != "null") {
                    fs=plage;
                    TextView textView=findViewById(R.id.textlage2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textlage1).setVisibility(View.GONE);
                    findViewById(R.id.textlage2).setVisibility(View.GONE);
                }
                //---------Ausstattung---------------------
                if ((pausstattung != null) && (!pausstattung.trim().equals("")) && pausstattung != "null") {
                    fs=pausstattung;
                    TextView textView=findViewById(R.id.textausstattung2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textausstattung1).setVisibility(View.GONE);
                    findViewById(R.id.textausstattung2).setVisibility(View.GONE);
                }
                //---------Freizeit---------------------
                if ((pfreizeit != null) && (!pfreizeit.trim().equals("")) && pfreizeit != "null") {
                    fs=pfreizeit;
                    TextView textView=findViewById(R.id.textfreizeit2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textfreizeit1).setVisibility(View.GONE);
                    findViewById(R.id.textfreizeit2).setVisibility(View.GONE);
                }
                //---------Umgebung---------------------
                if ((pumgebung != null) && (!pumgebung.trim().equals("")) && pumgebung != "null") {
                    fs=pumgebung;
                    TextView textView=findViewById(R.id.textumgebung2);
                    textView.setText(Html.fromHtml(fs));
                } else {
                    findViewById(R.id.textumgebung1).setVisibility(View.GONE);
                    findViewById(R.id.textumgebung2).setVisibility(View.GONE);
                }


                // pgoogelmap is null when no element had numeric coordinates, and then the map
                // view is removed from the layout.
                if (pgoogelmap == null || pgoogelmap.trim().equals("") || pgoogelmap == "null") {
                    findViewById(R.id.webViewgooglemaps1).setVisibility(View.GONE);
                } else {

                    WebView webView=findViewById(R.id.webViewgooglemaps1);

                    // A transparent background lets the page sit on the layout's own background
                    // while it loads.
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    // JavaScript is enabled so that the scripts on the map page can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    // SCREENLAYOUT_SIZE_MASK isolates the size bits of screenLayout. Both branches
                    // load the same address.
                    if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE))
                    {
                        webView.loadUrl(pgoogelmap);
                    }
                    else {
                        webView.loadUrl(pgoogelmap);
                    }

                }

            } catch (JSONException e1) {
            }
        }


        protected void onProgressUpdate (Integer... progress){
        }
    }






    // ------------------------------------------------------------------------------
    // Bild 1 laden
    // ------------------------------------------------------------------------------
    private class Neu1Operation extends AsyncTask<String,Integer,Bitmap>{
        /**
         * Fetches args[0] and decodes the body into a Bitmap. A malformed URL, a failed
         * connection, a non-200 status or undecodable data all end in the empty catch or a null
         * decode, so the result is null.
         */
        protected Bitmap doInBackground (String...args){
            Bitmap bm = null;
            try {
                URL aURL = new URL(args[0]);
                HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
                // Reading the response code first means the body is only decoded for a 200 reply.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("Failed to connect");
                bm=BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            } catch (Exception e) {
            }
            return bm;
        }
        @Override
        protected void onPostExecute (Bitmap result){

            ((ImageView) findViewById(R.id.imageView1)).setImageBitmap(result);
        }
        @Override
        protected void onProgressUpdate (Integer...progress){
        }
    }
    // ------------------------------------------------------------------------------
    // Bild 2 laden
    // ------------------------------------------------------------------------------
    private class Neu2Operation extends AsyncTask<String,Integer,Bitmap>{
        /**
         * Same download and decode steps as the first image task, returning null on any failure or
         * on a non-200 status.
         */
        protected Bitmap doInBackground (String...args){
            Bitmap bm = null;
            try {
                URL aURL = new URL(args[0]);
                HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("Failed to connect");
                bm=BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            } catch (Exception e) {
            }
            return bm;
        }
        @Override
        protected void onPostExecute (Bitmap result){

            ((ImageView) findViewById(R.id.imageView2)).setImageBitmap(result);
        }
        @Override
        protected void onProgressUpdate (Integer...progress){
        }
    }
    // ------------------------------------------------------------------------------
    // Bild 3 laden
    // ------------------------------------------------------------------------------
    private class Neu3Operation extends AsyncTask<String,Integer,Bitmap>{
        /**
         * Same download and decode steps as the first image task, returning null on any failure or
         * on a non-200 status.
         */
        protected Bitmap doInBackground (String...args){
            Bitmap bm = null;
            try {
                URL aURL = new URL(args[0]);
                HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("Failed to connect");
                bm=BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            } catch (Exception e) {
            }
            return bm;
        }
        @Override
        protected void onPostExecute (Bitmap result){

            ((ImageView) findViewById(R.id.imageView3)).setImageBitmap(result);
        }
        @Override
        protected void onProgressUpdate (Integer...progress){
        }
    }
    // ------------------------------------------------------------------------------
    // Bild 4 laden
    // ------------------------------------------------------------------------------
    private class Neu4Operation extends AsyncTask<String,Integer,Bitmap>{
        /**
         * Same download and decode steps as the first image task, returning null on any failure or
         * on a non-200 status.
         */
        protected Bitmap doInBackground (String...args){
            Bitmap bm = null;
            try {
                URL aURL = new URL(args[0]);
                HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("Failed to connect");
                bm=BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            } catch (Exception e) {
            }
            return bm;
        }
        @Override
        protected void onPostExecute (Bitmap result){

            ((ImageView) findViewById(R.id.imageView4)).setImageBitmap(result);
        }
        @Override
        protected void onProgressUpdate (Integer...progress){
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The end item behaves like the Back key. It closes the drawer if the drawer is open, and
        // otherwise leaves the activity.
        if (item.getItemId() == R.id.action_end){
            onBackPressed();
        }
        // The item then still goes to the default handler, whose return value is passed on.
        return super.onOptionsItemSelected(item);
    }
}

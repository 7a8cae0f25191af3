/*
 * Loads a catalog of categories from a web service and lists each entry's name and wohn text;
 * tapping an entry opens Seite2Activity with that entry's kat value and name. sub1Operation
 * fetches the body off the UI thread and parses it in onPostExecute. There it builds three lists
 * in step, one per index: rows for the adapter, kat values and names. The task starts in
 * onCreateView and is cancelled in onDestroyView.
 */
package de.zenneren.wohnmobil_neu_1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seite1Fragment extends Fragment {
    View rootview;
    String uri = "https://wohnmobil-katalog.example/wohnwagen_kat_app.php";

    ListView list1;
    /**
     * Fields of the current JSON item, overwritten for each entry in the loop.
     */
    String pkat,pname,pwohn,pbild, pid;

    JSONObject json_data;
    private ProgressBar pb;
    private LinearLayout linearLayout;

    /**
     * Set by doInBackground; when a request fails, it keeps its earlier value, which is an empty
     * string until a fetch succeeds.
     */
    String result="";
    InputStream is=null;

    List<String> results = new ArrayList<String>();
    Boolean isInternetPresent = false;
    /**
     * The running fetch, replaced each time a view is created.
     */
    sub1Operation taskStart;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_seite1, container, false);

        list1 = rootview.findViewById(R.id.list);
        // The URL passed here is not read; doInBackground opens its own fixed address.
        taskStart = new sub1Operation();
        taskStart.execute("http://wohnmobil-katalog.example/wohnwagen_kat_app.php");

        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The answer belongs to this view; a new view starts its own request.
        taskStart.cancel(true);
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    private class sub1Operation extends AsyncTask<String, Void, String> {
        protected void onProgressUpdate(Integer... values){
        }
        @Override
        protected void onPostExecute(String result) {
            // Text that is not a JSON array, such as an empty body after a failed fetch, throws
            // JSONException; the catch does nothing, so the list keeps no adapter.
            try {
                // after fetching the data convert it to JSON array
                JSONArray ja = new JSONArray(result);
                List<HashMap<String,String>> valueListid = new ArrayList<HashMap<String,String>>();
                List<HashMap<String,String>> valueListname = new ArrayList<HashMap<String,String>>();
                //create ArrayList that will contain HashMaps
                final List<HashMap<String,String>> list =
                        new ArrayList<HashMap<String,String>>();

                // Entry i has its row, kat map and name map at index i of the three lists, which
                // the click handler relies on.
                for(int i=0;i < ja.length();i++)
                {

                    HashMap<String,String> row = new HashMap<String,String>();
                    HashMap<String,String> id = new HashMap<String,String>();
                    HashMap<String,String> name = new HashMap<String,String>();
                    json_data = ja.getJSONObject(i);
                    // Each item must have kat, name, wohn, bild and id; a missing key throws and
                    // the whole list stays empty.
                    pkat = json_data.get("kat").toString();
                    pname = json_data.get("name").toString();
                    pwohn = json_data.get("wohn").toString();
                    pbild = json_data.get("bild").toString();
                    pid = json_data.get("id").toString();


                    row.put("name",pname);
                    id.put("nkat",pkat);
                    name.put("name",pname);
                    row.put("wohn",pwohn);

                    // add HashList to ArrayList
                    list.add(row);
                    valueListid.add(id);
                    valueListname.add(name);
                }

                // rootview is the view from onCreateView; a cancelled task gets onCancelled
                // instead of this method, so a destroyed view is not touched.
                list1 = rootview.findViewById(R.id.list);
                SimpleAdapter adapter = new SimpleAdapter(
                    getActivity(), list,
                    R.layout.seite1, new String[] { "name", "wohn" }, new int[] {
                    R.id.name, R.id.wohn });
                // updating listview
                list1.setAdapter(adapter);

                // Launching new screen on Selecting Single ListItem
                list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getting values from selected ListItem

                        Intent in = new Intent(getActivity(), Seite2Activity.class);

                        // A SimpleAdapter item's id is its position, so id picks the matching
                        // entries; a map printed as {name=Van} loses its braces and name= and
                        // becomes Van.
                        String name = valueListname.get((int) id).toString();

                        name = name.replaceAll("\\{|\\}","").
                                replaceAll("name=","");
                        String id1 = valueListid.get((int) id).toString();
                        // Same cleanup for the kat value, so {nkat=3} becomes 3.
                        id1 = id1.replaceAll("\\{|\\}","").
                                replaceAll("nkat=","");

                        // Sending the selected category id and name to the next activity
                        in.putExtra("selectedid", id1);
                        in.putExtra("selectedname", name);


                        // starting new activity
                        startActivity(in);

                    }
                });

            } catch (JSONException e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // The address is fixed here; params is not read.
                URL url = new URL("http://wohnmobil-katalog.example/wohnwagen_kat_app.php");
                // A plain GET; each line read is appended with a trailing newline.
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();

                StringBuffer response = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                con.getInputStream()));

                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    response.append(line + "\n");
                }
                result = response.toString();
                reader.close();
                con.disconnect();
            }
            catch (MalformedURLException e)
            {
                // Errors are only printed, and result then keeps its earlier value.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return result;

        }}

}

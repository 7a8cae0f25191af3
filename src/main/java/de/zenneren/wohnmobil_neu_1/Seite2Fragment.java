/*
 * Loads a list of places for a category in the background and shows it, opening a detail screen
 * when a row is tapped. onCreateView starts an AsyncTask that reads the category id and name from
 * the hosting activity's intent. The task POSTs the id to a fixed URL and returns the response
 * text. onPostExecute parses that text as a JSON array and fills a ListView with each entry's
 * name, postal code, place, region and type. The fields rootview, name and result carry state from
 * the view setup and the background thread into onPostExecute.
 */
package de.zenneren.wohnmobil_neu_1;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seite2Fragment extends Fragment {

    String name;
    View rootview;
    ListView list1;
    private ProgressBar pb;
    private LinearLayout linearLayout;

    InputStream is = null;
    List<String> results = new ArrayList<String>();
    String result = "";
    String pid;

    String data1;
    String data2;
    String data;

    Context context;
    String pname,pplz,port,pregion,ptyp,pkat;
    sub2Operation taskStart;

    JSONObject json_data;

    int values;
    String values1;

    private static final String TAG_NAME = "name";
    private static final String TAG_ORT = "ort";
    private static final String TAG_TYP = "typ";
    private static final String TAG_REGION = "region";
    private static final String TAG_PLZ = "plz";

    private static final String TAG_NID = "nid";
    private static final String TAG_NID1 = "nid";


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_seite2, container, false);


        // The task runs once per created view and is cancelled when the view is destroyed.
        taskStart = new sub2Operation();          //Eigenes Objekt, siehe unten
        // rootview is assigned above before the task starts, because onPostExecute looks up its
        // views through it.
        taskStart.execute("http://wohnmobil.example/wohnwagen_app.php");
        return rootview;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After cancellation AsyncTask skips onPostExecute, so the list is not filled into a view
        // that no longer exists.
        taskStart.cancel(true);
    }
    //--Background Task-----------------------------------------
    private class sub2Operation extends AsyncTask<String,Void,String> {

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(String... strings) {

            // The single execute argument is the URL to post to.
            String geturl = strings[0];
            // these extras are only checked, no value is taken from them
            String ppage = getActivity().getIntent().getStringExtra("positionpage");
            if(ppage != null && ppage.trim().equals("")) {
            }
            String pbs = getActivity().getIntent().getStringExtra("positionbs");
            if(pbs != null && pbs.trim().equals("")) {
            }
            String pcp = getActivity().getIntent().getStringExtra("positioncp");
            if(pcp != null && pcp.trim().equals("")) {
            }

            // This local shadows the pkat field; the selectedid extra becomes the pkat request
            // parameter.
            String pkat = getActivity().getIntent().getStringExtra("selectedid");
            Intent intent = getActivity().getIntent();
            // Stored in the field so onPostExecute can show it as the category heading.
            name = intent.getStringExtra("selectedname");

            try {
                // Builds a URL-encoded form body; with selectedid "7" the body becomes
                // "cp=10&pkat=7".
                data1 = URLEncoder.encode("cp", "UTF-8") + "=" + URLEncoder.encode("10", "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                data2 = URLEncoder.encode("pkat", "UTF-8") + "=" + URLEncoder.encode(pkat, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            data = data1 +"&" + data2;

            URL url = null;
            try {
                url = new URL(geturl);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                // Output must be enabled before getOutputStream so the form body can be sent with
                // POST.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Language", "UTF-8");



                // Closing the writer finishes the request body before the response is read.
                OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
                request.write(data);      //write parameters / muß vorher angelegt sein
                request.close();

                StringBuilder builder = new StringBuilder();
                // The status code is not checked; for an error status getInputStream throws
                // IOException, so the catch below runs and result keeps its previous value, which
                // is "" on the first run.
                connection.getResponseCode();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are rejoined with newlines, which JSON parsing ignores as whitespace.
                    builder.append(line + "\n");
                }
                result = builder.toString();              //das ist die Rückmeldung
                in.close();
                connection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }


            // Returns the field, so a failed request hands onPostExecute either "" or the text of
            // an earlier successful response.
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // An empty or non-JSON response throws JSONException here, is logged below, and
                // the list stays unfilled.
                JSONArray jArray = new JSONArray(result);
                List<Map<String, String>> items = new ArrayList<Map<String, String>>();
                List<Map<String, String>> valueListid = new ArrayList<Map<String, String>>();

                // Every object needs the keys name, plz, ort, region, typ and id; one missing key
                // makes get throw and aborts the whole list.
                for (int i = 0; i < jArray.length(); i++) {
                    Map<String, String> plan = new HashMap<String, String>();
                    Map<String, String> plan1 = new HashMap<String, String>();
                    json_data = jArray.getJSONObject(i);
                    pname = json_data.get(TAG_NAME).toString();
                    pplz=json_data.get(TAG_PLZ).toString();
                    port=json_data.get(TAG_ORT).toString();
                    pregion=json_data.get(TAG_REGION).toString();
                    ptyp=json_data.get(TAG_TYP).toString();
                    pid = json_data.get("id").toString();

                    plan.put("name", pname);
                    plan.put("plz", pplz);
                    plan.put("ort", port);
                    plan.put("region", pregion);
                    plan.put("typ", ptyp);
                    // The id is kept in a parallel list at the same index as the displayed row, so
                    // a click position maps back to it.
                    plan1.put("nid", pid);

                    // Both headings are set inside the loop, so they change only when the array
                    // has at least one entry.
                    TextView Titel = rootview.findViewById(R.id.textView2);
                    Titel.setText(Html.fromHtml("Stellplätze" + "   "));

                    TextView Kategorie = rootview.findViewById(R.id.textView4);
                    Kategorie.setText(Html.fromHtml(name));

                    items.add(plan);
                    valueListid.add(plan1);
                }

                list1 = rootview.findViewById(R.id.list);
                // The key array and view id array are matched by position, so their order must
                // stay aligned.
                ListAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.seite2, new String[]{"name", "plz", "ort", "region", "typ"},
                        new int[]{R.id.name, R.id.plz, R.id.ort, R.id.region, R.id.typ});
                list1.setAdapter(adapter);

                list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> Adaptor, View v, int position, long id) {
                        Intent intent = new Intent(getActivity(), Seite3Activity.class);
                        // SimpleAdapter reports the row position as the id; the one-entry map
                        // prints as "{nid=42}", and the two replacements strip the braces and
                        // "nid=", leaving "42".
                        String value = valueListid.get((int) id).toString();
                        value = value.replaceAll("\\{|\\}", "");
                        value = value.replaceAll("nid=","");
                        intent.putExtra("selectedid", value);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                // The error text is logged under an empty tag, and nothing is shown to the user.
                Log.e("", "Error parsing data " + e.toString());
            }
        }
    }



}

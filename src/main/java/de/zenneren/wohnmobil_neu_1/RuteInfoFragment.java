/*
 * Shows the steps of a directions response as a list. The JSON arrives as the positiondata extra
 * of the host activity's intent. route_info walks the first leg's steps, and each row shows the
 * step number, instruction, distance and time. Instructions lose their HTML tags and are put into
 * German by Mini, which applies the same ordered replacements as RuteActivity.Mini.
 */
package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuteInfoFragment extends Fragment {
    View rootview;
    String ausgabe;
    ListView list1;
    private ProgressBar pb;
    private LinearLayout linearLayout;

    /**
     * Keys shared by the row maps and the adapter's from-array in route_info.
     */
    private static final String TAG_NAME = "name";
    private static final String TAG_ZEIT = "zeit";
    private static final String TAG_NU = "numer";
    private static final String TAG_METER = "meter";

    /**
     * Per-step values, overwritten on each loop pass; after route_info they hold the last step's
     * values.
     */
    String ddistance;
    String hduration;
    String hdistance;
    String dduration;
    String dinst;

    /**
     * Replacements run in order, so toward is handled before to and Continue straight before on.
     */
    protected static String Mini(String data) {
        data = data.replace("Turn", "Biegen Sie");
        data = data.replace("right", "rechts");
        data = data.replaceAll("At", "Beim");
        data = data.replaceAll("onto", "auf");
        data = data.replaceAll("left", "links");
        data = data.replaceAll("take", "nehmen Sie");
        data = data.replaceAll("the", "die");
        data = data.replaceAll("toward", "zu");
        data = data.replaceAll("to", "nach");
        data = data.replaceAll("roundabout", "Kreisverkehr");
        data = data.replaceAll("exit", "Ausfahrt");
        data = data.replaceAll("mins", "minuten");
        data = data.replaceAll("ramp", "ausfahrt");
        data = data.replaceAll("/", " ");
        data = data.replaceAll("1st", "erste");
        data = data.replaceAll("west", "West");
        data = data.replaceAll("Head", "Nach");
        data = data.replaceAll("Continue straight", "Fahren Sie geradeaus");
        data = data.replaceAll("on", " ");
        data = data.replaceAll("stay", " ");
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_rute_info, container, false);

        list1 = rootview.findViewById(R.id.list);
        String data1  =  getActivity().getIntent().getStringExtra("positiondata");
        // The fallback 10 is not JSON-object text, so route_info logs the error and shows an empty
        // list.
        if (data1 != null && !data1.trim().equals("") && data1 != "null" && data1 != "0")
        {}
        else
            data1 = "10";
        route_info(data1);

        return rootview;
    }
    /**
     * A parse error stops the loop, but the rows built so far are still shown, because the adapter
     * is set after the catch.
     */
    protected void route_info (String e) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jObject = new JSONObject(e);
            JSONArray jRoutes = jObject.getJSONArray("routes");
            // getJSONObject throws on an empty routes array, which ends in the catch.
            JSONObject jData = jRoutes.getJSONObject(0);
            JSONArray jLegs = jData.getJSONArray("legs");
            JSONObject jLegsData = jLegs.getJSONObject(0);
            JSONArray jSteps = jLegsData.getJSONArray("steps");
            for (int si = 0; si < jSteps.length(); si++) {
                HashMap<String, String> sline = new HashMap<>();
                JSONObject vrute = jSteps.getJSONObject(si);
                // Steps are numbered from 0.
                String nu = Integer.toString(si);
                JSONObject jDistance = vrute.getJSONObject("distance");
                ddistance = jDistance.getString("text");
                hdistance = jDistance.getString("value");
                // value must be integer text; anything else throws and ends the list at this step.
                int hd = Integer.parseInt(hdistance);
                JSONObject jDuration = vrute.getJSONObject("duration");
                dduration = jDuration.getString("text");
                hduration = jDuration.getString("value");
                // Tags are stripped by the pattern first, then fromHtml turns any remaining
                // entities into characters.
                dinst = vrute.getString("html_instructions").replaceAll("<(.*?)*>", "");
                dinst = Html.fromHtml(dinst).toString();
                ausgabe = Mini(dinst);
                sline.put(TAG_NU, nu);
                sline.put(TAG_NAME, ausgabe);
                sline.put(TAG_METER, ddistance);
                sline.put(TAG_ZEIT, dduration);
                list.add(sline);
            }


        } catch (Exception i) {
            Log.d("ParserTask",i.toString());
            i.printStackTrace();
        }

        // Maps numer, name, meter and zeit onto the views name, plz, ort and region of map_info,
        // in that order.
        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(), list,
                R.layout.map_info, new String[] { TAG_NU, TAG_NAME, TAG_METER, TAG_ZEIT }, new int[] {
                R.id.name, R.id.plz, R.id.ort, R.id.region });
        // updating listview
        list1.setAdapter(adapter);
    }
}

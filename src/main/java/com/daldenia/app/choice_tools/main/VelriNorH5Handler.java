/*
 * Reads an integer list under "types" and a boolean "multipleChoice" from the page's data, starts
 * the chooser on the shared AppVelriNorApiHelper instance, and turns the chosen NodeDataBean items
 * into name/code JSON objects for the page. Only a "velriNor" code coming from a KidBaseActivity
 * is served; any other event gets no callback, and handleEvent returns null whenever it returns.
 */
package com.daldenia.app.choice_tools.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.h5.H5Callbacks;
import com.quarinex.component.h5.event.H52NativeEvent;
import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.h5.event.Native2H5Event;
import com.daldenia.app.choice_tools.model.NodeDataBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the "velriNor" H5 call to the native chooser and answers asynchronously with a
 * "velriNorCallback" event.
 */
public class VelriNorH5Handler implements H52NativeHandler {
    @Override
    public String handleEvent(@NonNull AppCompatActivity activity, @NonNull H52NativeEvent event, H5Callbacks.NativeCallback callback) {
        String name = event.parseCode();
        // TextUtils.equals treats a null code as no match, so such events fall through to the null
        // return.
        if (TextUtils.equals("velriNor",name) && activity instanceof KidBaseActivity){
            String data = event.parseData();

            // A missing "types" or "multipleChoice" key, or data that is not a JSON object, throws
            // here. The page then gets the callback with an empty array.
            try {
                ArrayList<Integer> types = new ArrayList<>();
                JSONObject object = new JSONObject(data);

                JSONArray jsonArray = object.getJSONArray("types");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that cannot be read as an int also throws JSONException and ends
                    // in the catch below.
                    types.add(jsonArray.getInt(i));
                }

                boolean isSignal = object.getBoolean("multipleChoice");

                // The chooser gets the negated flag, so "multipleChoice": true is passed as false
                // and false as true.
                AppVelriNorApiHelper.Companion.getInstance().enterChoice(activity, types, new AppVelriNorApiHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean result, @Nullable ArrayList<NodeDataBean> nodes) {

                        // Shadows the outer array. When nodes is null it stays empty, and a node
                        // named A whose id is X becomes {"name":"A","code":X}.
                        JSONArray jsonArray = new JSONArray();

                        if (nodes != null) {
                            for (NodeDataBean node:
                                 nodes) {
                                HashMap<String,Object> map = new HashMap<>();
                                map.put("name",node.getName());
                                map.put("code",node.getId());
                                jsonArray.put(new JSONObject(map));
                            }
                        }

                        Native2H5Event native2H5Event = new Native2H5Event("velriNorCallback", jsonArray);
                        callback.onResult(native2H5Event);
                    }
                }, !isSignal);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResult(new Native2H5Event("velriNorCallback", new JSONArray()));
            }

        }
        return null;
    }

    /**
     * 获取需要该Handler进行处理的Name，用于检索匹配正确的Handler
     */
    @NonNull
    @Override
    public String getName() {
        // Must equal the literal checked in handleEvent; changing only one makes handleEvent
        // ignore events routed under this name.
        return "velriNor";
    }
}

/*
 * Turns JSON array strings into lists and maps of the app's data classes, using org.json to walk
 * the arrays and Gson to bind each object. JSONException is caught in every method. The
 * one-argument list methods then return null if the outer string is not an array, or a partly
 * filled list if a later element fails. getIconMap and the two-argument getList return whatever
 * was built before the error, and an empty result for null input.
 */
package com.jalnevo.demo.User.Tool;

import com.google.gson.Gson;
import com.jalnevo.demo.Lawyer.Data.BusinessRecord;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.User.Fragment.HistoryFragment.Data.TalkRecordListData;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListIconInfo;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    //普通情况调用
    public static ArrayList<LawyerListInfo> getList(String jsonString){
        // Expects an array of arrays. In each inner array, element 0 is the lawyer and any later
        // elements are icons; each icon overwrites the previous one, so the last wins. For
        // example, [[{lawyer},{iconA},{iconB}]] yields one entry holding iconB.
        ArrayList<LawyerListInfo> lawyerListInfoList=null;
        Gson gson=new Gson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            lawyerListInfoList=new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONArray jsonArrayNext = jsonArray.getJSONArray(i);
                LawyerListInfo lawyerListInfo=new LawyerListInfo();
                for (int j=0;j<jsonArrayNext.length();j++){
                   JSONObject jsonObject = jsonArrayNext.getJSONObject(j);
                    if(j==0){
                        LawyerInfo lawyerInfo=gson.fromJson(jsonObject.toString(),LawyerInfo.class);
                        lawyerListInfo.setLawyerinfo(lawyerInfo);
                    }
                    else {
                        LawyerListIconInfo lawyerListIconInfo = gson.fromJson(jsonObject.toString(),LawyerListIconInfo.class);
                        lawyerListInfo.setLawyerlisticoninfo(lawyerListIconInfo);
                    }
                }
                lawyerListInfoList.add(lawyerListInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lawyerListInfoList;
    }

    //单独处理头像的调用
    public static Map<String,LawyerListIconInfo> getIconMap(String fileJsonString) {
        // Keys each icon by its id converted to a string, so a later entry with the same id
        // replaces an earlier one. A null Gson result adds nothing.
        Map<String,LawyerListIconInfo> lawyerListIconInfoMap=new HashMap<>();
        if(fileJsonString!=null){
            Gson gson=new Gson();
            try {
                JSONArray fileArray=new JSONArray(fileJsonString);
                for (int j=0;j<fileArray.length();j++){
                    JSONObject fileJsonObject=fileArray.getJSONObject(j);

                    LawyerListIconInfo lawyerListIconInfo = gson.fromJson(fileJsonObject.toString(),LawyerListIconInfo.class);


                    if (lawyerListIconInfo!=null) {
                        lawyerListIconInfoMap.put("" + lawyerListIconInfo.getId(), lawyerListIconInfo);
                    }
                }
            } catch (JSONException e) {

            }
        }
        return lawyerListIconInfoMap;
    }

    /**
     * Pairs the two arrays by index. The icon at position j is attached to the lawyer at j only
     * when their ids match; otherwise that lawyer gets no icon. If the file array is shorter,
     * getJSONObject throws at the first missing index, the exception is caught, and the list holds
     * only the lawyers before that index.
     */
    public static ArrayList<LawyerListInfo> getList(String jsonString,String fileJsonString) {
        ArrayList<LawyerListInfo> lawyerListInfoList = new ArrayList<>();
        if(jsonString!=null) {
            Gson gson = new Gson();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                JSONArray fileArray=new JSONArray(fileJsonString);
                for (int j=0;j<jsonArray.length();j++){
                    JSONObject jsonObject=jsonArray.getJSONObject(j);
                    JSONObject fileJsonObject=fileArray.getJSONObject(j);
                    LawyerListInfo lawyerListInfo=new LawyerListInfo();
                    LawyerInfo lawyerInfo = gson.fromJson(jsonObject.toString(),LawyerInfo.class);
                    lawyerListInfo.setLawyerinfo(lawyerInfo);
                    LawyerListIconInfo lawyerListIconInfo=gson.fromJson(fileJsonObject.toString(),LawyerListIconInfo.class);
                    // Both ids are turned into text before comparing, so a numeric 7 and a string
                    // "7" match.
                    if((""+lawyerListIconInfo.getId()).equals(""+lawyerInfo.getId())){
                        lawyerListInfo.setLawyerlisticoninfo(lawyerListIconInfo);
                    }
                    lawyerListInfoList.add(lawyerListInfo);
                }
            } catch (JSONException e) {

            }
        }
        return lawyerListInfoList;
    }

    /**
     * Binds each object of the array to TalkRecordListData, in array order.
     */
    public static ArrayList<TalkRecordListData> getTalkList(String jsonString){
        ArrayList<TalkRecordListData> talkRecordListDataArrayList=null;
        Gson gson=new Gson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            talkRecordListDataArrayList=new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TalkRecordListData talkRecordListData=gson.fromJson(jsonObject.toString(),TalkRecordListData.class);
                talkRecordListDataArrayList.add(talkRecordListData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return talkRecordListDataArrayList;
    }

    /**
     * Same steps as getTalkList, but each object is bound to BusinessRecord.
     */
    public static ArrayList<BusinessRecord> getUserTalkList(String jsonString){
        ArrayList<BusinessRecord> businessRecordArrayList=null;
        Gson gson=new Gson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            businessRecordArrayList=new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BusinessRecord mBusinessRecord=gson.fromJson(jsonObject.toString(),BusinessRecord.class);
                businessRecordArrayList.add(mBusinessRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return businessRecordArrayList;
    }

}

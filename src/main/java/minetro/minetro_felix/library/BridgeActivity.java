/*
 * Static bridge that lets an embedded Unity view drive the host Android app: Unity-originated
 * calls either start registered activities for a result, or swap the fragment tagged
 * "UnityFragment" with a host fragment in one container. The host must first register the activity
 * classes and the fragment map, container id and start key through the setters, because the launch
 * and switch methods only read those static fields. Photo paths and point data handed over by
 * Unity stay in static fields until the host reads and clears them. The stored React Native and
 * status-bar callbacks are notified when fragments change.
 */
package minetro.minetro_felix.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import minetro.minetro_felix.library.interfaces.ALListenerCallback;
import minetro.minetro_felix.library.interfaces.ApiCallback;
import minetro.minetro_felix.library.interfaces.UiCallback;

import java.util.HashMap;
import java.util.Map;

public class BridgeActivity extends AppCompatActivity {

    /**
     * Target classes for the launch methods; each stays null until its setter runs, so the setter
     * must come before the matching launch call.
     */
    private static Class MapActivity = null;
    private static Class LoginActivity = null;
    private static Class SubscribeActivity = null;
    private static Class UserInfoActivity = null;
    /**
     * Keys to host fragments, looked up with firstLaunchFrag and with the fixed key
     * "DownloadGridFragment"; setSwitchFragment replaces the whole map reference.
     */
    private static Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    private static String webPhotoPath  = null;
    private static String pointsData    = null;
    private static String firstLaunchFrag = null;

    /**
     * Layout container id used when a fragment is added for the first time.
     */
    private static int targetContainer;

    /**
     * Set true by launchMainFragment and launchReactFragment; nothing here sets it back except
     * setUnityReady.
     */
    private static boolean unityReady = false;

    private static Class ReactNativeActivity  = null;
    public  static ApiCallback mCallBack      = null;
    public  static UiCallback  uiCallBack     = null;
    public  static ALListenerCallback mALListenerCallback = null;

    /**
     * Decides whether launchReactFragment opens the download fragment or the React fragment, and
     * whether an exit message pops the download page.
     */
    private static boolean RNDownloadPageOpen = false;

    /**
     * Parses body as '&'-separated key=value pairs, e.g.
     * "cnFlag=1&username=a&passwd=b&language=en" yields four extras; unknown keys are ignored and
     * a repeated key keeps its last value.
     */
    public static void launchMapActivity(Activity activity, String body)
    {
       Log.d("Unity", "launchMapActivity:This is come from Unity");
       Intent intent = new Intent(activity, MapActivity);

       String[] datas =  body.split("&");
       String  cnFlag = null;
       String  username = null;
       String  passwd = null;
       String  lang = null;

       for (int i = 0; i <  datas.length; i++)
       {
           // Only the text before a second '=' is kept, so "passwd=a=b" stores "a".
           String[] data = datas[i].split("=");

           if (data[0].equals("cnFlag"))
           {
               cnFlag = data[1];
           }
           else if (data[0].equals("username"))
           {
               username = data[1];
           }
           else if (data[0].equals("passwd"))
           {
               passwd = data[1];
           }
           else if (data[0].equals("language"))
           {
               lang = data[1];
           }
       }

       Bundle extra = new Bundle();

        // Extras are attached only when cnFlag was present; missing username, passwd or language
        // then go in as null.
        if (cnFlag != null)
        {
            extra.putString("cnFlag", cnFlag);
            extra.putString("username", username);
            extra.putString("passwd", passwd);
            extra.putString("language", lang);
            Log.d("Unity map", "put cnFlag: " + cnFlag);
            intent.putExtras(extra);
        }
        else
        {
            Log.d("Unity map", "unknown body data: ");
        }

        // Every launch method uses request code 1, so results cannot be told apart by request code
        // alone.
        activity.startActivityForResult(intent, 1);
   }

    public static void launchLoginActivity(Activity activity, String body)
    {
       Log.d("Unity", "launchLoginActivity:This is come from Unity:" + body);
       Intent intent = new Intent(activity, LoginActivity);

       // Expects body as "deviceId=<value>"; e.g. "deviceId=abc" adds extra deviceId "abc", while
       // any other key starts the activity without extras.
       String[] data =  body.split("=");
       Bundle extra = new Bundle();

       if (data[0].equals("deviceId"))
       {
           extra.putString("deviceId", data[1]);
           Log.d("Unity login", "put deviceId: " + data[1]);
           intent.putExtras(extra);
       }
       else
       {
           Log.d("Unity login", "unknown body data: " + data[0]);
       }

       activity.startActivityForResult(intent, 1);
    }

    public static void launchSubscribeActivity(Activity activity, String body)
    {
        Log.d("BridgeAct", "launchSubscribeActivity:This is come from Unity:" + body);
        // The body is only logged; no extras are passed.
        Intent intent = new Intent(activity, SubscribeActivity);
        activity.startActivityForResult(intent, 1);
    }

    public static void launchUserInfoActivity(Activity activity, String body)
    {
        Log.d("BridgeAct", "launchUserInfoActivity:This is come from Unity:" + body);
        Intent intent = new Intent(activity, UserInfoActivity);
        activity.startActivityForResult(intent, 1);
    }

    public static void setMapActivity(Class activityClass)
    {
        Log.d("BridgeAct", "Set up Unity Activity Class");
        MapActivity = activityClass;
    }

    public static void setLoginActivity(Class activityClass)
    {
        Log.d("BridgeAct", "Set up Unity Activity Class");
        LoginActivity = activityClass;
    }

    public static void setSubscribeActivity(Class activityClass)
    {
        Log.d("BridgeAct", "Set up Unity Activity Class");
        SubscribeActivity = activityClass;
    }

    public static void setUserInfoActivity(Class activityClass)
    {
        Log.d("BridgeAct", "Set up Unity Activity Class");
        UserInfoActivity = activityClass;
    }

    public  static void setSwitchFragment(Map<String, Fragment> mActFragmentMap, int targetInt, String launchFrag)
    {
        // Must run before launchMainFragment, showReactFragment or showDownlaodFragment, which
        // read these three fields.
        fragmentMap = mActFragmentMap;
        targetContainer = targetInt;
        firstLaunchFrag = launchFrag;
        Log.d("BridgeAct", "Set up Unity switch target Activity Class");
    }

    public static void hideActionBar(AppCompatActivity activity, String body)
    {
        // Any body other than exactly "true" shows the bar.
        if (body.equals("true")) {
            activity.getSupportActionBar().hide();
        } else {
            activity.getSupportActionBar().show();
        }
    }

    /**
     * Reverses the Unity switch: hides "UnityFragment", shows the fragment tagged preFragTag, and
     * first records mode in the activity's private preferences under "editMode".
     */
    public static void hideUnityFragment(AppCompatActivity activity, String preFragTag, String mode)
    {
        Log.d("Unity", "hideUnityFragment:This is come from Unity:" +  preFragTag);
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment fromFrag = fm.findFragmentByTag("UnityFragment");
        Fragment toFrag =  fm.findFragmentByTag(preFragTag);

        // Save current Unity mode in the activity preferences
        SharedPreferences spref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // preview stores "false", edit stores "init", selectPhoto stores "selectPhoto"; editBack
        // and any other mode leave the stored value unchanged.
        switch (mode)
        {
            case "preview":
                editor.putString("editMode", "false");
                Log.d("BridgeAct", "set editMode false in db");
                break;
            case "edit":
                editor.putString("editMode", "init");
                Log.d("BridgeAct", "set editMode init in db");
                break;
            case "selectPhoto":
                editor.putString("editMode", "selectPhoto");
                Log.d("BridgeAct", "set editMode selectPhoto in db");
                break;
            case "editBack":
                break;
            default:
                break;
        }

        // commit() writes synchronously, so the value is saved before the fragment transaction is
        // even queued.
        editor.commit();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Hiding instead of removing keeps the Unity fragment attached for the next switch back.
        transaction.hide(fromFrag).show(toFrag);
        transaction.commit();
    }

    /**
     * Marks Unity ready and shows the fragment keyed by firstLaunchFrag; preFragTag is only
     * logged.
     */
    public static void launchMainFragment(AppCompatActivity activity, String preFragTag)
    {
        Log.d("BridgeAct", "launchMainFragment:This is come from Unity:" + preFragTag);
        setUnityReady(true);

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fromFrag = fm.findFragmentByTag("UnityFragment");
        Fragment toFrag   = fragmentMap.get(firstLaunchFrag);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

          // On first use the fragment is added under its simple class name as tag, which is the
          // name hideUnityFragment can later find it by; afterwards it is only shown.
          if (!toFrag.isAdded())
          {
              transaction.hide(fromFrag).add(targetContainer, toFrag, toFrag.getClass().getSimpleName());
          }
          else
          {
              transaction.hide(fromFrag).show(toFrag);
          }

         transaction.commit();
    }

    public static void sucSaveWebPhoto(String filePath)
    {
        Log.d("BridgeAct", "sucSaveWebPhoto:This is come from Unity:" + filePath);
        // Held until clearWebPhotoFromUnity; getWebPhotoFromUnity returns null before the first
        // call or after a clear.
        webPhotoPath = filePath;
    }

    static public String getWebPhotoFromUnity()
    {
        Log.d("BridgeAct", "getWebPhotoFromUnity: " + webPhotoPath);
        return webPhotoPath;
    }

    static public void clearWebPhotoFromUnity()
    {
        Log.d("BridgeAct", "clearWebPhotoFromUnity:" + webPhotoPath);
        webPhotoPath = null;
    }

    static public void saveEditPoint(String jsonData)
    {
        Log.d("BridgeAct", "saveEditPoint:" + jsonData);
        // Kept as the raw string; getEditPoint returns null until set or after clearEditPoint.
        pointsData = jsonData;
    }

    static public String getEditPoint()
    {
        return pointsData;
    }

    static public void clearEditPoint()
    {
        Log.d("BridgeAct", "clearEditPoint");
        pointsData = null;
    }

    public static boolean isUnityReady() {
        return unityReady;
    }

    public static void setUnityReady(boolean unityReady) {
        BridgeActivity.unityReady = unityReady;
    }

    /*
     * Callback used to send actions to the React Native side.
     */
    static public void setRNCallback(ApiCallback callBack) {

        mCallBack = callBack;
    }

    /*
     * Callback used to toggle the status bar.
     */
    static public void setUiCallback(UiCallback callBack) {
        uiCallBack = callBack;
    }

    /**
     * Switch from the Unity fragment to the download or React fragment depending on the Unity message.
     */
    static public void launchReactFragment(AppCompatActivity activity, String msg) {
        // Messages are matched by substring, so extra text around the action name still matches.
        Log.d("BridgeAct", "launchReactFragment:This is come from Unity:" + msg);
        setUnityReady(true);

        // Add-more or replace menu opens the download fragment unless RNDownloadPageOpen is true,
        // in which case the React fragment is shown.
        if ((msg.contains("ClickOnARPage_OpenAddMoreMenu")) || (msg.contains("ClickOnARPage_OpenReplaceMenu")))
        {
            if (!RNDownloadPageOpen) {

                showDownlaodFragment(activity);
            }
            else {
                showReactFragment(activity);
            }
        }
        else if (msg.contains("ClickOnARPage_ExitARScene")) {
            // On exit with the download page open, React Native is told to pop it and the flag is
            // cleared; no fragment switch happens in that case.
            if (RNDownloadPageOpen)
            {
                mCallBack.RNActionCallback("popOutDownloadPage", "pop out download page");
                RNDownloadPageOpen = false;
            }
            else
            {
                if (mCallBack != null)
                {
                    mCallBack.RNActionCallback("showStatusBar", "show up the status bar");
                }
                showReactFragment(activity);
            }
        }
        else
        {
            // Any other message asks React Native to show the status bar and switches to the React
            // fragment.
            if (mCallBack != null)
            {
                mCallBack.RNActionCallback("showStatusBar", "show up the status bar");
            }
            showReactFragment(activity);
        }
    }

   /**
    * Shows the fragment keyed by firstLaunchFrag, adding it on first use as in launchMainFragment,
    * then notifies uiCallBack.
    */
   static public void showReactFragment(AppCompatActivity activity)
   {
       FragmentManager fm = activity.getSupportFragmentManager();

       Fragment fromFrag = fm.findFragmentByTag("UnityFragment");

       Fragment toFrag = fragmentMap.get(firstLaunchFrag);

       FragmentTransaction transaction = fm.beginTransaction();
       transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        if (!toFrag.isAdded())
        {
            transaction.hide(fromFrag).add(targetContainer, toFrag, toFrag.getClass().getSimpleName());
        }
        else
        {
            transaction.hide(fromFrag).show(toFrag);
        }

        transaction.commit();

        if (uiCallBack != null)
        {
            // Passes false after the switch, whatever the status bar was asked to do on the React
            // Native side.
            uiCallBack.StatusBarCallBack(false);
        }
   }

    /**
     * Same add-or-show switch as showReactFragment, but targets the map entry keyed
     * "DownloadGridFragment".
     */
    static public void showDownlaodFragment(AppCompatActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment fromFrag = fm.findFragmentByTag("UnityFragment");

        Fragment toFrag = fragmentMap.get("DownloadGridFragment");

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        if (!toFrag.isAdded())
        {
            transaction.hide(fromFrag).add(targetContainer, toFrag, toFrag.getClass().getSimpleName());
        }
        else
        {
            transaction.hide(fromFrag).show(toFrag);
        }

        transaction.commit();

        if (uiCallBack != null)
        {
            uiCallBack.StatusBarCallBack(false);
        }
    }
}

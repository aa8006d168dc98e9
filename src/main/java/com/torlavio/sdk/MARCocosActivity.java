/*
 * Hosts the Cocos2d-x game and forwards lifecycle events, activity and permission results,
 * configuration changes and new intents to the MARSDK singleton. onCreate builds the CocosNative
 * bridge with this activity and starts init, whose success lets a pending or later login reach the
 * platform. Forwarding comes after the superclass call for create, start, resume, pause, activity
 * results and configuration changes. It comes before the superclass call for restart, stop,
 * destroy and new intents.
 */
package com.torlavio.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MARCocosActivity extends Cocos2dxActivity{

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        MARSDK.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Building the bridge sets the activity that CocosNative's static methods use, and init
        // registers the listener that delivers SDK results to the script.
        CocosNative.getInstance(this).init();
    }

    @Override
    protected void onDestroy(){
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent){
        MARSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MARSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // The superclass is not called here, so permission results go only to the SDK.
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart(){
        MARSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        MARSDK.getInstance().onStart();
    }

    @Override
    protected void onStop(){
        MARSDK.getInstance().onStop();
        super.onStop();
    }
}

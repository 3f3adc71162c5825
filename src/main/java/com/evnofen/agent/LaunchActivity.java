/*
 * Splash screen that fades the background image in over 300 ms, then opens MainActivity and closes
 * itself.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class LaunchActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);
        // Keeps the image fully opaque after the fade, instead of letting it drop back to
        // transparent.
        aa.setFillAfter(true);  
        aa.setAnimationListener(new AnimationImpl());  
        findViewById(R.id.iv_bg).startAnimation(aa);
    }

    
        private void goNextPage()
        {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing Back in MainActivity
            // does not return here.
            finish();
        }
        
        private class AnimationImpl implements Animation.AnimationListener {  
           
            @Override  
            public void onAnimationEnd(Animation animation) {  
                goNextPage();  
            }  
   
            @Override  
            public void onAnimationRepeat(Animation animation) {  
            }  
            
            @Override  
            public void onAnimationStart(Animation animation) {  
            }  
            
        } 
}

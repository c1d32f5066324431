/*
 * Plays a bundled video as a splash screen. When playback completes, it opens Unity's player
 * activity and finishes itself.
 */
package com.meltebex.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class EqSplashActivity extends Activity {

    private VideoView videoView;

    /**
     * The Unity activity is found by name, so this class has no compile-time reference to it. If
     * the class is absent, the error is logged and the splash stays on screen.
     */
    private void toUnityActivity(){
        try {
            Class<?> unityActivity = Class.forName("com.unity3d.player.UnityPlayerActivity");
            this.startActivity(new Intent(this,unityActivity));
            // finish takes the splash off the back stack, so Back from Unity does not return to
            // the video.
            finish();
        } catch (ClassNotFoundException e) {
            Log.e(EqSplashActivity.class.getSimpleName(), "toUnityActivity: ",e );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        videoView = findViewById(R.id.video_view);
        // 设置要播放的视频文件
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bootanimation);
        videoView.setVideoURI(videoUri);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 视频播放完成后执行的逻辑
                toUnityActivity();
            }
        });

        // 开始播放视频
        videoView.start();
    }

    /**
     * Leaving the app releases the video view's player, so playback starts again on return and
     * its completion still opens Unity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }
}

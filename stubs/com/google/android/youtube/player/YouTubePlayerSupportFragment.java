// Stand-in for the YouTube player fragment: a renderer is not rebuilt here. Once attached, it hands
// its listener a player that shows the loaded video id as text and reports fullscreen changes.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener mInitializedListener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mInitializedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView screen = new TextView(getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);

        // Calls back synchronously, only when initialize came first, and again on every view
        // rebuild, always with wasRestored false.
        if (mInitializedListener != null) {
            mInitializedListener.onInitializationSuccess(this, new YouTubePlayer() {

                private OnFullscreenListener mFullscreenListener;

                @Override
                public void loadVideo(String videoId) {
                    screen.setText(videoId);
                }

                @Override
                public void setFullscreen(boolean fullscreen) {
                    if (mFullscreenListener != null) {
                        mFullscreenListener.onFullscreen(fullscreen);
                    }
                }

                @Override
                public void setOnFullscreenListener(OnFullscreenListener listener) {
                    mFullscreenListener = listener;
                }
            }, false);
        }
        return screen;
    }
}

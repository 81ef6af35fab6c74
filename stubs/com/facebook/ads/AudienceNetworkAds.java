// Stand-in for Audience Network's AudienceNetworkAds (not served here): initializes locally; its ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder() {
            private InitListener initListener;

            @Override
            public InitSettingsBuilder withInitListener(InitListener listener) {
                initListener = listener;
                return this;
            }

            @Override
            public void initialize() {
                // The flag is set at once, before the listener hears back, whereas Audience
                // Network sets it only when its asynchronous initialization finishes.
                initialized = true;
                final InitListener listener = initListener;
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitialized(new InitResult() {
                            @Override
                            public String getMessage() {
                                return "Initialized (stand-in: Audience Network is not served here, ads never fill)";
                            }
                        });
                    }
                });
            }
        };
    }

    public interface InitSettingsBuilder {
        InitSettingsBuilder withInitListener(InitListener listener);

        void initialize();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /**
     * Has no isSuccess(), unlike Audience Network's InitResult.
     */
    public interface InitResult {
        String getMessage();
    }
}

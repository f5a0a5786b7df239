/*
 * Hosted by PromoLoginActivity, it loads a federated login or sign-up page in a WebView, choosing
 * the source value from the requestType argument. Its WebViewClient saves the session cookies once
 * a finished page carries three named cookies. When a URL being loaded contains "code=", it
 * fetches the user with that code over Volley, stores id, screen name and email in the
 * "signup_data" preferences and finishes the activity. Network failures show a retry/cancel dialog
 * whose buttons either reload the last URL or finish the activity. The back image steps back
 * through WebView history, or pops the fragment when there is none.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LoginSignUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginSignUpFragment extends Fragment implements DialogButtonPressResponse, View.OnClickListener {

    /**
     * Values passed to newInstance; each selects the source name appended to the login URL.
     */
    public static final int LOGIN_REQUEST = 101, SIGN_UP_REQUEST = 102;

    private View view;
    private WebView webView;
    private ProgressBar progressBar;
    private UtilityClass utilityClass;
    /**
     * getActivity() is cast to PromoLoginActivity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private PromoLoginActivity activity;
    private HashMap<String, String> headerValue;
    private final String TAG = "PayWallFragment";
    private CookieManager cookieManager;
    private ImageView ivBackImgPromo;
    private String loadingUrl;
    private int requestType;
    /**
     * Request code that marks the two-button dialog as the connectivity retry prompt in
     * dialogLeftButtonPressed.
     */
    private final int INTERNET_ERROR = 105;

    public LoginSignUpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param requestType LOGIN_REQUEST or SIGN_UP_REQUEST.
     * @return A new instance of fragment LoginSignUpFragment.
     */
    public static LoginSignUpFragment newInstance(int requestType) {
        LoginSignUpFragment fragment = new LoginSignUpFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("requestType", requestType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_sign_up, container, false);
        // The base URL ends in "source=", so the source name is appended directly to it.
        loadingUrl = "https://www.news-site.example/tncms/auth/federated/?source=";
        if (getActivity() != null) {
            activity = (PromoLoginActivity) getActivity();
        }
        // Must run after the layout is inflated and activity is set, because it looks up views in
        // view and builds UtilityClass with activity.
        initializeObject();
        // The request type comes from the arguments, which outlive the fragment's re-creation.
        requestType = requireArguments().getInt("requestType");
        if (requestType == SIGN_UP_REQUEST) {
            // The return address is the app's package name followed by "://login". A requestType
            // other than the two constants leaves the URL ending at "source=".
            loadingUrl = loadingUrl + "zallerio-signup" + "&return=" + activity.getApplication().getPackageName() + "://login";
        } else if (requestType == LOGIN_REQUEST) {
            loadingUrl = loadingUrl + "zallerio" + "&return=" + activity.getApplication().getPackageName() + "://login";
        }
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        Log.d(TAG, "onCreateView: " + loadingUrl);
        // When offline, nothing is loaded; the retry dialog later loads loadingUrl.
        if (utilityClass.checkInternetConnection()) {
            webView.loadUrl(loadingUrl, headerValue);
        } else {
            showInternetErrorDialog();
        }
        return view;
    }

    private void initializeObject() {
        utilityClass = new UtilityClass(activity);
        headerValue = utilityClass.getHeaderUrl();
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_circular);
        ivBackImgPromo = view.findViewById(R.id.ivBackImgPromo);
        ivBackImgPromo.setVisibility(View.INVISIBLE);
        //set web view settings
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // Each creation starts with empty cache, history and form data.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes the cookies held in memory to storage.
            cookieManager.flush();
        }
        ivBackImgPromo.setOnClickListener(this);
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            String cookies = cookieManager.getCookie(url);
            // Cookies are saved only when all three names appear in the cookie string; the full
            // string is stored.
            if (cookies != null && cookies.contains("tncms-dmp-id") && cookies.contains("tncms-authtoken") && cookies.contains("tncms-screenname")) {
                SharedPreferenceHelper.setSharedPreferenceString(activity, "payWallCookies", cookies);
                Log.e(TAG, "onPageFinished: cookies stored");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.getSettings().setUserAgentString(utilityClass.getUserAgent());
            // The app's return address is no web page: only its code is used.
            if (!url.startsWith(activity.getApplication().getPackageName() + "://")) {
                // Every other URL is loaded here with the header map and a fresh user agent, and
                // returning true stops the WebView from loading it a second time itself.
                view.loadUrl(url, headerValue);
            }
            // The code check also runs for the app's return address.
            if (url.contains("code=")) {
                String code = getCode(url);
                fetchSignUpData(code);
            }
            return true;
        }

        private String getCode(String url) {
            int codePosition = url.indexOf("code=") + 5;
            return url.substring(codePosition).split("[&#]")[0];
        }

        private void fetchSignUpData(String code) {
            String url = "https://www.news-site.example/tncms/webservice/v1/user/get/?code=" + code;
            // Each fetch builds its own request queue, and both the success and error listeners
            // stop it.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            requestQueue.stop();
                            try {
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // A missing key throws JSONException; the catch then finishes the
                                // activity without setting RESULT_OK. The key "emai_id" is the
                                // name other readers of these preferences must use.
                                editor.putString("signup_id", response.getString("id"));
                                editor.putString("screen_name", response.getString("screen_name"));
                                editor.putString("emai_id", response.getString("email"));
                                editor.commit();
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    // An error response also finishes with RESULT_OK, but no user data is stored.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    String credentials = "YOUR_API_KEY:YOUR_API_SECRET";
                    // Sends the credentials string as HTTP Basic auth, Base64-encoded without line
                    // breaks.
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            requestQueue.add(jsonObjectRequest);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // When offline, the failing URL becomes loadingUrl so that Retry reloads it. When
            // online, the WebView is hidden and no dialog appears.
            if (!utilityClass.checkInternetConnection()) {
                webView = view;
                loadingUrl = failingUrl;
                showInternetErrorDialog();
            } else {
                webView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        // Retry applies only to the connectivity dialog. If the device is still offline, the same
        // dialog is shown again.
        if (requestCode == INTERNET_ERROR) {
            if (utilityClass.checkInternetConnection()) {
                webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
                webView.loadUrl(loadingUrl, headerValue);
            } else {
                showInternetErrorDialog();
            }
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        // The second button finishes the host activity for any request code.
        activity.finish();
    }

    private void showInternetErrorDialog() {
        progressBar.setVisibility(View.GONE);
        utilityClass.showDialogWithTwoButton(this, getString(R.string.retry),
                getString(R.string.cancel), getString(R.string.errorInternetMessage), INTERNET_ERROR);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBackImgPromo) {
            // Steps back through WebView history first, and removes this fragment only when there
            // is nothing to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.popUpFragment();
            }
        }
    }
}

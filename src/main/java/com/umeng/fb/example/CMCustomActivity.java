/*
 * Screen that collects a feedback message and a contact string, saves the contact in the feedback
 * agent's user info and sends the message through the default conversation. onCreate wires the
 * views and buttons before it creates the agent, so mAgent is read only when the user taps.
 * Sending starts a background user-info update and a conversation sync. Only the sync's sent-reply
 * callback clears the fields and closes the screen; the back button closes it without sending.
 */
package com.umeng.fb.example;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMCustomActivity extends Activity{

    private final String TAG = CMCustomActivity.class.getName();
    private View sendBtn;
    EditText inputEdit;
    EditText inputPlan;

    /**
     * Assigned in onCreate after initView has attached the listeners, so the handlers read it only
     * on a later tap.
     */
    FeedbackAgent mAgent;
    Conversation mComversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm10_activity_custom);
        initView();

        mAgent = new FeedbackAgent(this);
        mComversation = mAgent.getDefaultConversation();
    }

    private void initView() {
        sendBtn = findViewById(R.id.fb_send_btn);
        inputEdit = (EditText) findViewById(R.id.fb_send_content);
        inputPlan= (EditText)findViewById(R.id.fb_send_plain);
        showKeyBoard(CMCustomActivity.this, inputEdit);
        setBackClick();
        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String contact = inputPlan.getText().toString();
                String inputStr = inputEdit.getText().toString();

                // An empty message shows a hint toast and sends nothing; the contact text is not
                // checked, so an empty contact is still stored.
                if(!TextUtils.isEmpty(inputStr)) {
                    UserInfo info = mAgent.getUserInfo();
                    if (info == null) {
                        info = new UserInfo();
                    }
                    // Existing contact entries are kept and only the "plain" key is overwritten.
                    Map<String, String> contactInfo = info.getContact();
                    if (contactInfo == null) {
                        contactInfo = new HashMap<String, String>();
                    }
                    contactInfo.put("plain", contact);
                    info.setContact(contactInfo);
                    mAgent.setUserInfo(info);
                    // The update runs on its own thread and is not awaited, so it may finish
                    // before or after the sync below.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            mAgent.updateUserInfo();

                        }
                    }).start();

                    // Fetched again at send time, so the reply goes to whatever conversation the
                    // agent holds as default at that moment.
                    mComversation = mAgent.getDefaultConversation();
                    mComversation.addUserReply(inputStr);
                    sync();
                }else {
                    Toast.makeText(CMCustomActivity.this, getResources().getString(R.string.cm10_suggest_toast_info), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only onSendUserReply acts: it clears both fields, hides the keyboard and finishes the
     * activity; developer replies that arrive are ignored.
     */
    final void sync() {
        mComversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replies) {
                inputEdit.getEditableText().clear();
                inputPlan.getEditableText().clear();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm10_suggest_toast_success), Toast.LENGTH_SHORT).show();
                hiddenKeyBoard(CMCustomActivity.this);
                finish();
            }

            @Override
            public void onReceiveDevReply(List<Reply> replies) {
            }
        });
    }


    /**
     * With no focused view or no window token, nothing is hidden.
     */
    public static void hiddenKeyBoard(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null && activity.getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Makes the field focusable and focused first, then asks the input method to show the keyboard
     * for it.
     */
    public static void showKeyBoard(Activity activity, EditText edit){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        imm.showSoftInput(edit, 0);
    }

    public void setBackClick(){
        View backBtn = findViewById(R.id.fh_page_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenKeyBoard(CMCustomActivity.this);
                finish();
            }
        });
    }
}

/*
 * Hosts the login screen: start() launches it from any Context, and onCreate places a
 * LoginFragment over the whole content area in a single committed transaction.
 */
package com.zalremex.login;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalremex.app.baseActivity.MyFragmentActivity;
import com.zalremex.app.baseFragment.BaseFragment;

public class LoginActivity extends MyFragmentActivity {
    public static final String QUESTION_ANSWER_ACTIVITY_NAME = "com.zalremex.common.MyQuestionAnswerCommActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is what lets start() be called with a non-Activity Context, such as a service
        // or a broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment = LoginFragment.newInstance();
        // android.R.id.content is the window's root content view, so the fragment needs no layout
        // of this activity's own.
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void onEmptyHook() {

    }

}

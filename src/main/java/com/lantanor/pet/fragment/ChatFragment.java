/*
 * Lazily built chat tab whose search box launches a user search. When the keyboard's search action
 * fires, the typed text is sent to the user-search screen, the box is cleared and the keyboard
 * hidden. On each lazy resume the NIM message service is told that no conversation is currently
 * open.
 */
package com.lantanor.pet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.shizhefei.fragment.LazyFragment;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.UserSearchActivity;

public class ChatFragment extends LazyFragment
{

    private EditText searchUser;
    private String userName;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_chat);

        searchUser = (EditText) findViewById(R.id.chat_et_search);
        searchUser.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // No emptiness check: an empty box still opens the search screen with an empty
                    // "userName" extra.
                    userName = searchUser.getText().toString();
                    Intent intent = new Intent(getActivity(), UserSearchActivity.class);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                    // Clearing after startActivity is harmless because the intent already holds
                    // the string read above.
                    searchUser.setText("");

                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchUser.getWindowToken(), 0);
                    // Returning true consumes the search action; any other action returns false so
                    // the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onResumeLazy()
    {
        super.onResumeLazy();
        // 设置当前正在聊天的ID，目的是为了不在通知中心显示和聊天中好友发送的消息，
        // 设置account为all表示当前不在和任何好友聊天
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }
}

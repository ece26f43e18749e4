/*
 * Shows the message list. onCreate builds a MessagePresenter, and onCreateView asks it to request
 * messages. The result comes back through initMessages, which wires a vertical list with a
 * MessageAdapter into the messageList view. The bottom menu is hidden once the view exists.
 */
package com.jalrevio.safebutton.ui.client.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.model.data.Message;

import java.util.ArrayList;

/**
 *  Fragment for show messages page
 */
public class MessageFragment extends BaseFragment implements MessageContract.View {

    MessageContract.Presenter presenter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate, and the presenter is created here so that
        // onCreateView can use it.
        setLayoutResId(R.layout.client_message_fragment);
        super.onCreate(savedInstanceState);
        presenter = new MessagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Called after the super call because initMessages reads fragmentView when the result
        // arrives.
        presenter.callRequestMessages();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(false,0);
    }

    @Override
    public void initMessages(ArrayList<Message> messages) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A new adapter and layout manager are built on each result, replacing any earlier ones.
        MessageAdapter adapter = new MessageAdapter(getActivity(), (MessagePresenter) presenter, messages);
        RecyclerView messageList = fragmentView.findViewById(R.id.messageList);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
    }
}

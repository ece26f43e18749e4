/*
 * Full-screen dialog for the case chat, fed by the ChatMessageService singleton. onCreate
 * registers it as the service's chat update listener, and onCreateView binds a ChatAdapter to the
 * service's own message list and stacks the list from the end. The send button posts the typed
 * text through ApiController.createMessage and hands the server's reply to the service. The
 * service's onChatUpdated and onChatMessagedAdded callbacks refresh the adapter and scroll to the
 * last message. The close button uses the Dialog taken in onStart.
 */
package com.jalrevio.safebutton.ui.sos.alarm_chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.service.ChatMessageService;

public class ChatDialog extends BaseFullscreenDialog implements ApiController.CreateMessageInterface, ChatMessageService.ChatUpdateInterface {
    private ChatMessageService chatMessageService;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private EditText msgEditText;
    private Dialog mDialog;

    public ChatDialog() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired with the full-screen theme.
        setStyle(0, R.style.FullScreenDialogStyle);
        chatMessageService = ChatMessageService.getInstance();
        // Registered before the view exists, while the callbacks below use adapter and
        // recyclerView, which are only set in onCreateView.
        chatMessageService.setChatUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_dialog, container, false); // Inflate the layout for this fragment
        // close btn
        ImageView closeBtn = root.findViewById(R.id.chatDialogCloseButton);
        if(closeBtn != null){
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mDialog is null until onStart has run, so a tap before that does nothing.
                    if(mDialog != null){
                        mDialog.dismiss();
                    }
                }
            });
        }
        // recycler view
        recyclerView = root.findViewById(R.id.chatDialogRecyclerView);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        // Rows fill from the bottom, so a short chat sits next to the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChatAdapter(chatMessageService.getChatMessageList(), getActivity());
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);
        // edit text
        msgEditText = root.findViewById(R.id.chatDialogMsgEditText);
        // send btn
        ImageView sendBtn = root.findViewById(R.id.chatDialogSendBtn);
        if(sendBtn != null){
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input is ignored, but text made only of spaces is still sent.
                    if(msgEditText != null && msgEditText.length() > 0){
                        String msgText = msgEditText.getText().toString();
                        // The service builds the payload from the text, and the server's reply
                        // comes back through onCreateMessageResult.
                        ApiController.getInstance().createMessage(ChatDialog.this, ChatMessageService.getInstance().getMessageToSendOnServer(msgText)); // msg creating on server
                        // Cleared right away, without waiting for the server reply.
                        msgEditText.setText(""); // clear edit text
                        //Hide the keyboard.
                        InputMethodManager imm = (InputMethodManager)SafeButtonApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is read here, after the dialog exists, and its window is made to fill the
        // screen.
        mDialog = getDialog();
        if (mDialog != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateMessageResult(ChatMessage chatMessage) {
        // The sent message goes to the service instead of straight to the adapter.
        ChatMessageService.getInstance().showSentMessage(chatMessage);
    }

    @Override
    public void onChatUpdated() {
        // A full refresh, then the list scrolls to the last index, which is the count less one.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(ChatMessageService.getInstance().getChatMessageCount() - 1);
    }

    @Override
    public void onChatMessagedAdded() {
        // The count is read after the insert, so the new item is at the count less one.
        adapter.notifyItemInserted(ChatMessageService.getInstance().getChatMessageCount() - 1);
        recyclerView.scrollToPosition(ChatMessageService.getInstance().getChatMessageCount() - 1);
    }
}

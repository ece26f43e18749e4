/*
 * Renders chat messages in a RecyclerView with three row kinds chosen by each message's Type
 * string, matched without regard to case: "Client", "Operator" and "OperatorHello".
 * getItemViewType maps the string to a view type code, onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder casts the holder back by the same string and fills
 * it. Client rows show the stored client's image through Picasso along with the author name, time
 * and text. Operator rows show the app icon with the same fields, and hello rows set only the
 * icon. The adapter reads the list it was given, so the owner must send notify calls when that
 * list changes.
 */
package com.jalrevio.safebutton.ui.sos.alarm_chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.helpers.ImageHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list reference, not a copy; ChatDialog passes ChatMessageService's list.
     */
    private ArrayList<ChatMessage> chatMessageList;
    private Activity activity;

    public ChatAdapter(ArrayList<ChatMessage> chatMessageList, Activity activity) {
        this.chatMessageList = chatMessageList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if(chatMessageList != null){
            ChatMessage chatMessage = chatMessageList.get(listPosition);
            if(chatMessage != null){
                // The same Type checks as getItemViewType pick the holder, so each cast here
                // matches the class created for that row.
                String type = chatMessage.Type;
                if(type.equalsIgnoreCase("Client")){ // client's message
                    ClientViewHolder clientViewHolder = (ClientViewHolder)holder;
                    // Every client row shows the current client's ImageUrl, not an image taken
                    // from the message.
                    String imageUrl = ClientService.getInstance().getClient().ImageUrl;
                    // With an empty or null URL, Picasso is not called and the image view keeps
                    // what the layout or an earlier bind put there.
                    if(!TextUtils.isEmpty(imageUrl)){
                        // The placeholder shows while loading, and ImageHelper transforms the
                        // loaded bitmap.
                        Picasso.get().load(imageUrl).placeholder(R.drawable.ic_user_default).transform(new ImageHelper()).into(clientViewHolder.clientImageView);
                    }
                    clientViewHolder.nameText.setText(chatMessage.AuthorName);
                    clientViewHolder.messageTimeTextView.setText(TimeHelper.getTimeFromTimestamp(chatMessage.Timestamp));
                    clientViewHolder.messageTextView.setText(chatMessage.Message);
                } else if(type.equalsIgnoreCase("Operator")){ // operator's message
                    OperatorViewHolder operatorViewHolder = (OperatorViewHolder)holder;
                    operatorViewHolder.operatorImageView.setImageResource(R.mipmap.sb_app_icon);
                    operatorViewHolder.nameTextView.setText(chatMessage.AuthorName);
                    operatorViewHolder.messageTimeTextView.setText(TimeHelper.getTimeFromTimestamp(chatMessage.Timestamp));
                    operatorViewHolder.messageTextView.setText(chatMessage.Message);
                } else if(type.equalsIgnoreCase("OperatorHello")){ // operator hello message
                    HelloViewHolder helloViewHolder = (HelloViewHolder)holder;
                    // Only the icon is set; the title and message views keep the text from the
                    // item_chat_operator_hello layout.
                    helloViewHolder.operatorImageView.setImageResource(R.mipmap.sb_app_icon);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a code that matches no case this stays null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch(viewType){
            case Constants.CLIENT_CHAT_MESSAGE_TYPE_CODE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_client_msg, parent, false);
                viewHolder = new ClientViewHolder(view);
                break;
            case Constants.OPERATOR_CHAT_MESSAGE_TYPE_CODE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_operator_msg, parent, false);
                viewHolder = new OperatorViewHolder(view);
                break;
            case Constants.OPERATOR_HELLO_CHAT_MESSAGE_TYPE_CODE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_operator_hello, parent, false);
                viewHolder = new HelloViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this does not check the list for null.
        return chatMessageList.size();
    }

    /**
     * The codes returned here must match the cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = chatMessageList.get(position);
        if(chatMessage != null){
            String type = chatMessage.Type;
            if(type.equalsIgnoreCase("Client")){ // client's message
                return Constants.CLIENT_CHAT_MESSAGE_TYPE_CODE;
            } else if(type.equalsIgnoreCase("Operator")){ // operator's message
                return Constants.OPERATOR_CHAT_MESSAGE_TYPE_CODE;
            } else if(type.equalsIgnoreCase("OperatorHello")){ // operator hello message
                return Constants.OPERATOR_HELLO_CHAT_MESSAGE_TYPE_CODE;
            }
        }
        // Returned for a null message or a Type string that matches none of the three.
        return 0;
    }

    /**
     * Holds the client row's image, text, time and name views from item_chat_client_msg.
     */
    public static class ClientViewHolder extends RecyclerView.ViewHolder {
        ImageView clientImageView;
        TextView messageTextView, messageTimeTextView, nameText;

        public ClientViewHolder(View itemView) {
            super(itemView);
            this.clientImageView = itemView.findViewById(R.id.chatClImageView);
            this.messageTextView = itemView.findViewById(R.id.chatClMsgTextView);
            this.nameText = itemView.findViewById(R.id.chatClNameTextView);
            this.messageTimeTextView = itemView.findViewById(R.id.chatClMsgTimeTextView);
        }
    }

    /**
     * Holds the operator row's views from item_chat_operator_msg.
     */
    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        ImageView operatorImageView;
        TextView messageTextView, nameTextView, messageTimeTextView;

        public OperatorViewHolder(View itemView) {
            super(itemView);
            this.operatorImageView = itemView.findViewById(R.id.chatOpImageView);
            this.messageTextView = itemView.findViewById(R.id.chatOpMsgTextView);
            this.nameTextView = itemView.findViewById(R.id.chatOpNameTextView);
            this.messageTimeTextView = itemView.findViewById(R.id.chatOpMsgTimeTextView);
        }
    }

    /**
     * Holds the hello row's views; the bind step uses only operatorImageView.
     */
    public static class HelloViewHolder extends RecyclerView.ViewHolder {
        ImageView operatorImageView;
        TextView titleTextView, messageTextView;

        public HelloViewHolder(View itemView) {
            super(itemView);
            operatorImageView = itemView.findViewById(R.id.chatHelloOpImageView);
            titleTextView = itemView.findViewById(R.id.chatHelloOpTitleTextView);
            messageTextView = itemView.findViewById(R.id.chatHelloOpMsgTextView);
        }
    }
}

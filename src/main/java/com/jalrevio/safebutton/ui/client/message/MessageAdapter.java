/*
 * Feeds a list of Message objects into a RecyclerView. Each row is inflated from
 * client_message_item, and its three text views are looked up once in MessageViewHolder.
 * onBindViewHolder then copies a message's title, body and date into them. The list is held by
 * reference and read on every bind, and a null list behaves as an empty one.
 */
package com.jalrevio.safebutton.ui.client.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.model.data.Message;
import com.jalrevio.safebutton.utils.UTextView;

import java.util.ArrayList;

/**
 *  Adapter for show messages
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * May be null; getItemCount and onBindViewHolder both check for that.
     */
    private ArrayList<Message> dataSet;
    private MessagePresenter presenter;
    private Context context;

    public MessageAdapter(Context context, MessagePresenter presenter, ArrayList<Message> messages) {
        this.context = context;
        this.presenter = presenter;
        this.dataSet = messages;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int listPosition) {

        // Positions come from getItemCount, so a non-null list is always indexed in range; a null
        // entry skips binding and leaves a recycled row's old text showing.
        Message message = (dataSet != null) ? dataSet.get(listPosition) : null;
        if (message != null) {

            holder.clientMessageTitle.setText(message.Title);
            holder.clientMessageBody.setText(message.Body);
            holder.clientMessageDate.setText(message.Date);
        }
    }

    @Override
    public int getItemCount() {
        return (dataSet != null) ? dataSet.size() : 0;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        UTextView clientMessageTitle;
        UTextView clientMessageBody;
        UTextView clientMessageDate;

        public MessageViewHolder(View holderView) {
            super(holderView);
            clientMessageTitle = holderView.findViewById(R.id.clientMessageTitle);
            clientMessageBody = holderView.findViewById(R.id.clientMessageBody);
            clientMessageDate = holderView.findViewById(R.id.clientMessageDate);
        }
    }
}

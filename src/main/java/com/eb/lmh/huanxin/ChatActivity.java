/*
 * Shows a customer service conversation and sends text into it through the ChatClient chat
 * manager. initData reads the IM number, loads the conversation, binds its messages to a list
 * adapter and wires up the send button; each send reloads all messages and scrolls to the newest.
 * If the intent carries a GeneralGoodsSpecBean, a visitor track is built from it and shown as a
 * card, whose button sends a text summary and then hides the card. The static instance points at
 * the open screen.
 */
package com.eb.lmh.huanxin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.GeneralGoodsSpecBean;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer service chat with the IM number that IntentBuilder put in the intent. A goods card
 * passed under "img_selected" is shown on top and can be sent into the conversation.
 */
public class ChatActivity extends BaseNoScrollActivity {

    /**
     * The open chat screen, so IMConnectionListener can close it when the connection is lost.
     */
    public static ChatActivity instance;

    /**
     * Never null after initData: a missing extra becomes an empty string, which is still used to
     * load the conversation and as the send target.
     */
    String imNumber;
    Conversation conversation;
    VisitorTrack track;
    /**
     * The adapter's backing list; refreshMessages clears and refills it from the conversation
     * every time instead of appending.
     */
    List<Message> list = new ArrayList<>();
    CommonAdapter<Message> adapter;
    RecyclerView recyclerView;
    EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated; onDestroy clears it only if no newer chat screen has
        // replaced it.
        instance = this;
        setContentView(R.layout.activity_chat);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        String title = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        // Falls back to a default title when the extra is null or empty.
        return TextUtils.isEmpty(title) ? "在线客服" : title;
    }

    @Override
    protected void initData() {
        imNumber = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        if (imNumber == null) {
            imNumber = "";
        }
        conversation = ChatClient.getInstance().chatManager().getConversation(imNumber);

        recyclerView = findViewById(R.id.recyclerView);
        etMessage = findViewById(R.id.etMessage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<Message>(this, R.layout.item_chat_msg, list) {
            @Override
            protected void convert(ViewHolder holder, Message message, int position) {
                holder.setText(R.id.tvMsg, message.getText());
                // Own messages on the right, the service's on the left.
                boolean mine = message.getFrom() == null
                        || message.getFrom().equals(ChatClient.getInstance().currentUserName());
                LinearLayout llMsg = holder.getView(R.id.llMsg);
                // Set on every bind, in both directions, because a recycled holder may still carry
                // the gravity of an earlier message.
                llMsg.setGravity(mine ? Gravity.END : Gravity.START);
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, so the first load shows the stored history and scrolls to its
        // end.
        refreshMessages();

        Serializable card = getIntent().getSerializableExtra("img_selected");
        // instanceof rejects both a missing extra (null) and any other Serializable, so no card is
        // shown in those cases.
        if (card instanceof GeneralGoodsSpecBean) {
            GeneralGoodsSpecBean bean = (GeneralGoodsSpecBean) card;
            track = IMMessageHelper.getInstance().createVisitorTrack(bean.getName(), bean.getPrice(), bean.getDesc(), bean.getImg());
            showCard();
        }

        findViewById(R.id.tvSend).setOnClickListener(v -> {
            String text = etMessage.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty and shows a tip
            // instead of being sent.
            if (TextUtils.isEmpty(text)) {
                showTipToast("请输入消息");
                return;
            }
            send(text);
            // Cleared only after send has run, so the input stays filled when nothing was sent.
            etMessage.setText("");
        });
        hideLoadingLayout();
    }

    private void showCard() {
        findViewById(R.id.llCard).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvCardTitle)).setText(track.getTitle());
        ((TextView) findViewById(R.id.tvCardPrice)).setText(track.getPrice() == null ? "" : "¥ " + track.getPrice());
        ImageUtil.setImage(getApplicationContext(), track.getImageUrl(), findViewById(R.id.ivCard), R.drawable.img_defaultimg);
        findViewById(R.id.tvSendCard).setOnClickListener(v -> {
            // Sends the card as plain text: title Tea with price 12.5 gives "[商品] Tea  ¥ 12.5",
            // and the price part is left out when it is null. Hiding the card afterwards means it
            // can be sent only once per screen.
            send("[商品] " + track.getTitle() + (track.getPrice() == null ? "" : "  ¥ " + track.getPrice()));
            findViewById(R.id.llCard).setVisibility(View.GONE);
        });
    }

    private void send(String text) {
        // The list reloads right after the hand-off, so the new message appears at once; any later
        // change in its delivery state is not re-read here.
        ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, imNumber));
        refreshMessages();
    }

    private void refreshMessages() {
        list.clear();
        // Copies the whole conversation on each call, so the work grows with the conversation's
        // length.
        list.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Avoids calling scrollToPosition(-1) when the conversation is empty.
        if (!list.isEmpty()) {
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only while it still points at this screen, so a newer chat screen
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }
}

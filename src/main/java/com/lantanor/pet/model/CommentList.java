/*
 * Holds one comment read from JSON. BaseModel.parse fills the scalar fields by name, then this
 * class rebuilds the reply list from the nested array. The getters only read, and nothing outside
 * parse changes the comment once it is filled.
 */
package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a dynamic (dId) or a goods item (goodsId), with its replies.
 */
public class CommentList extends BaseModel {
    private int id;
    private int rId;
    private int dId;
    private int goodsId;
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    private String createTime;
    private String comment;
    /**
     * Parse below fills this list, not the reflective pass. Until then it is an empty list, so
     * getReplyList never gives null.
     */
    @Ignore
    private List<ReplyList> replyList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getRId() {
        return rId;
    }

    public int getDId() {
        return dId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFace() {
        return face;
    }

    public String getRenZheng() {
        return renZheng;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getComment() {
        return comment;
    }

    public List<ReplyList> getReplyList() {
        return replyList;
    }

    /** Also fills the replies from the "replyList" array. */
    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        if (object == null) {
            return;
        }
        // Each parse starts a fresh list, so parsing the same object twice does not double the
        // replies. With no "replyList" key the list stays empty.
        replyList = new ArrayList<>();
        JSONArray array = object.optJSONArray("replyList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ReplyList reply = new ReplyList();
                // optJSONObject gives null for an element that is not an object, and parse returns
                // early on null, so such an element still adds a blank ReplyList.
                reply.parse(array.optJSONObject(i));
                replyList.add(reply);
            }
        }
    }
}

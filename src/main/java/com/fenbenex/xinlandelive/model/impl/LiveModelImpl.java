/*
 * Fetches a live room's opinion lists and the current announcement and passes the results to an
 * OnLiveListener kept by the CheckKitBoxModelImpl base. The two opinion methods hit the same
 * castroom/opinion_list endpoint with different parameters: getOpinionList pages with skip and
 * size and may anchor on an opinion id or a previous id, while getNewestOpinionList always anchors
 * on the newest id and sends a different opinion_id_operate value. Both take their own request tag
 * instead of mTag and add session parameters only when sendSession is true. getAnnouncement reads
 * the raw response string and parses the JSON itself instead of through a typed BaseBean.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.Announcement;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Opinion;
import com.fenbenex.xinlandelive.model.LiveModel;
import com.fenbenex.xinlandelive.model.listener.OnLiveListener;
import com.fenbenex.xinlandelive.net.RequestListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveModelImpl extends CheckKitBoxModelImpl<OnLiveListener> implements LiveModel {
    public LiveModelImpl(OnLiveListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Optional anchors use sentinels: an opinionId of -1 leaves out opinion_id and
     * opinion_id_operate, and a previousId of 0 leaves out current_id. For example opinionId 812,
     * previousId 0, skip 20 and size 10 send opinion_id=812, opinion_id_operate=1, skip=20 and
     * size=10 with no current_id.
     */
    @Override
    public void getOpinionList(String castRoomNum, boolean sendSession, int previousId, long opinionId, int skip, int size, Object tag) {
        SStarRequestBuilder<List<Opinion>> builder = new SStarRequestBuilder<>();
        if (opinionId != -1) {
            builder.addParams("opinion_id", String.valueOf(opinionId))
                    .addParams("opinion_id_operate", "1");
        }
        if (previousId != 0) {
            builder.addParams("current_id", String.valueOf(previousId));
        }
        // Without sendSession the request carries only the room, paging, IP and source parameters
        // plus any anchors added above.
        if (sendSession)
            builder.addParamsSession();
        builder.url(UrlHelper.getApiUrl("castroom/opinion_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Opinion>>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(skip))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<Opinion>>() {
                    // Paging raises no start event; only getNewestOpinionList reports one.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<Opinion>> result) {
                        if (getListener() != null) {
                            getListener().onGetOpinionListSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetOpinionListError(code, msg, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * newestOpinionId is always sent, together with opinion_id_operate "0" where getOpinionList
     * sends "1", and no skip or size is given.
     */
    @Override
    public void getNewestOpinionList(String castRoomNum, boolean sendSession, long newestOpinionId, Object tag) {
        SStarRequestBuilder<List<Opinion>> builder = new SStarRequestBuilder<>();
        if (sendSession)
            builder.addParamsSession();
        builder.url(UrlHelper.getApiUrl("castroom/opinion_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Opinion>>>(){}.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("opinion_id", String.valueOf(newestOpinionId))
                .addParams("opinion_id_operate", "0")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<Opinion>>() {
                    // onGetNewestOpinionListStart fires before the reply, and success and failure
                    // go to newest-list callbacks kept apart from the paging callbacks.
                    @Override
                    public void onStart() {
                        if (getListener() != null)
                            getListener().onGetNewestOpinionListStart();
                    }

                    @Override
                    public void onSuccess(BaseBean<List<Opinion>> result) {
                        if (getListener() != null)
                            getListener().onGetNewestOpinionListSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onGetNewestOpinionListError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void getAnnouncement() {
        // executeString skips the typed parsing, so no type() is set; this request also sends no
        // session and uses mTag rather than a caller-supplied tag.
        new SStarRequestBuilder<String>()
                .url(UrlHelper.getApiUrl("cms/announcement"))
                .tag(mTag)
                .addParamsIP()
                .addParamsSource()
                .build()
                .executeString(new RequestListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getListener() != null) {
                            try {
                                // Only the JSONObject constructor can throw here; the opt methods
                                // return defaults, so a reply with no ret field reads as 0 and is
                                // treated as success.
                                JSONObject jsonObject = new JSONObject(result);
                                int ret = jsonObject.optInt("ret");
                                String msg = jsonObject.optString("msg");
                                if (ret == 0) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    // A ret of 0 with a missing or empty data array, such as
                                    // {"ret":0,"data":[]}, ends here with no listener callback at
                                    // all.
                                    if (jsonArray == null || jsonArray.length() == 0) {
                                        // No current announcement: the bar stays hidden.
                                        return;
                                    }
                                    // Only the first array element is used; its three string
                                    // fields are copied into a new Announcement and any later
                                    // elements are ignored.
                                    Announcement announcement = new Announcement();
                                    announcement.setAnnouncement_id(jsonArray.optJSONObject(0).optString("announcement_id"));
                                    announcement.setContent(jsonArray.optJSONObject(0).optString("content"));
                                    announcement.setPublish_date(jsonArray.optJSONObject(0).optString("publish_date"));
                                    getListener().onGetAnnouncementSuccess(announcement);
                                } else {
                                    // A nonzero ret is reported with the server's ret and msg and
                                    // a null VolleyError, which separates a server refusal from a
                                    // network failure.
                                    getListener().onGetAnnouncementError(ret, msg, null);
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON is only printed, so in that case the listener
                                // hears neither success nor error.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError e) {
                        // Transport failures have no server code, so they are reported with code
                        // -1, a null message and the VolleyError itself.
                        if (getListener() != null)
                            getListener().onGetAnnouncementError(-1, null, e);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}

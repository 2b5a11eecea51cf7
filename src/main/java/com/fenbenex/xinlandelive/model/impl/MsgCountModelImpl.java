/*
 * Asks the server how many new messages the user has in each message category and hands the parsed
 * MsgCount to an OnGetObjListener. It has one request method and implements no model interface;
 * the listener and tag come from AbsModel. Only a non-null result reaches the listener. The start,
 * failure and end callbacks forward nothing, so on error the caller gets no call.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.MsgCount;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.listener.OnGetObjListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class MsgCountModelImpl extends AbsModel<OnGetObjListener<MsgCount>> {

    public MsgCountModelImpl(OnGetObjListener<MsgCount> listener, Object tag) {
        super(listener, tag);
    }

    //获取用户各消息类别的新消息数目
    public void getUserNewMsgCount(){
        new SStarRequestBuilder<MsgCount>()
                .url(UrlHelper.getApiUrl("user/new_msg_count"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<MsgCount>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<MsgCount>() {
                    @Override
                    public void onSuccess(BaseBean<MsgCount> bean) {
                        MsgCount msgCount = bean.getData();
                        // Both the data and the listener are checked, so a reply without data is
                        // dropped silently instead of being passed on as null.
                        if(msgCount!=null&&getListener()!=null){
                            getListener().onGetObjSuccess(msgCount);
                        }
                    }
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {

                    }
                    @Override
                    public void onEnd() {

                    }
                });
    }

}

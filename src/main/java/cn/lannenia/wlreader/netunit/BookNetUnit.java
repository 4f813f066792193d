/*
 * Wraps book-related server calls as static methods. Each method builds a request, sends it
 * through ApiManager and turns the reply into StateRequestListener callbacks. A method picks a
 * URL, sometimes by formatting an id into a UrlConstant template. It then builds either a string
 * parameter map, for the GET and form-POST helpers, or a JSON string body, for the
 * doRestFulBodyNetWorkByGson helpers, and names the bean class Gson should parse the reply into.
 * Most methods that take a listener start with a null check and onStart(null) before the request
 * goes out. reportAds and clearTime take no listener and discard every outcome.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.BatchGoodsBean;
import cn.lannenia.wlreader.netunit.bean.BookShareInfoBean;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ChaptersLockBean;
import cn.lannenia.wlreader.netunit.bean.ClientControlBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers for book endpoints. Each reports through the listener: onFail(null) on a
 * network error, onFail(bean) when status is not 1000, and onSuccess(bean) only when status is
 * 1000.
 */
public class BookNetUnit {
    /**
     * Set only by the constructor; the static helpers below take their own Context argument and do
     * not read this field.
     */
    private Context mContext;

    public BookNetUnit(Context context) {
        this.mContext = context;
    }

    /**
     * Unlike most helpers here, this never calls onStart. A null listener or a null chapterId
     * returns with no callback at all, so the caller never hears back.
     */
    public static void getBookChaptersV3(Context context, String bookId, String chapterId, int channelType, String loaction, String ref, int isOpOn, int vipLogo, final BaseNetUnit.StateRequestListener requestListener){
        // The listener check comes first, so neither the preference read nor the request happens
        // when no one would receive the result.
        if (requestListener == null) {
            return;
        }
        if (chapterId == null) {
            return;
        }
        // bookId is not checked; a null id is formatted into the URL as the text "null".
        String url = String.format(UrlConstant.GET_CHAPTER_INFO_V3,bookId,chapterId);
        // Every value is a String, so each int below becomes decimal text by being concatenated
        // with an empty string.
        Map<String, String> params = new HashMap<>();
        // The preference is read at call time, so a change to auto-buy affects only requests made
        // after it, not one already sent.
        boolean isAutoBuy = ReaderPreference.getInstance(context).getIsAutoBuy();
        // Sends the stored auto-buy choice as 1 or 0; for example, true becomes "1".
        params.put("auto_pay", (isAutoBuy ? 1 : 0)+"");
        // No range check is made; for example, a channelType of 2 is sent as out_enter "2".
        params.put("out_enter",channelType+"");
        // A null location or ref is sent as an empty string rather than dropped.
        params.put("from_loaction",loaction ==null?"":loaction);
        params.put("rec_id", ref == null?"":ref);
        // vipLogo goes under the key vip and isOpOn under in_shelf. Both are plain ints that the
        // compiler cannot tell apart, so callers must pass them in the declared parameter order.
        params.put("vip", vipLogo+"");
        params.put("in_shelf", isOpOn+"");
        // A GET request with the map above as query parameters; Gson maps the reply into
        // ChapterInfoV3Bean before onResponse runs. The trailing true is passed straight to
        // ApiManager, as several other GET helpers here also do.
        ApiManager.doPureNetWorkGetByGson(context, url, params, ChapterInfoV3Bean.class, new ApiManager.ResponseListener<ChapterInfoV3Bean>() {
            // This callback is empty here and in every other helper in this class, so listener
            // callbacks come only from onResponse and onErrorResponse.
            @Override
            public void onAsyncResponse(ChapterInfoV3Bean chapterInfoV3Bean) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Listeners must accept a null argument, because the error path has no parsed
                // response.
                requestListener.onFail(null);
            }

            // The status check dereferences the bean, so this relies on ApiManager handing over a
            // parsed, non-null object.
            @Override
            public void onResponse(ChapterInfoV3Bean chapterInfoV3Bean) {
                // 1000 is the only success status. Any other code passes the parsed bean to onFail
                // so the caller can inspect it.
                if (chapterInfoV3Bean.status ==1000) {
                    requestListener.onSuccess(chapterInfoV3Bean);
                }else{
                    requestListener.onFail(chapterInfoV3Bean);
                }
            }
        },true);
    }

    /**
     * @description 获取章节目录列表
     * @param context
     * @param bookId
     * @param requestListener
     */
    public static void getChapterListV2(Context context, String bookId, final BaseNetUnit.StateRequestListener requestListener) {

        if (requestListener == null) {
            return;
        }
        // onStart fires before the request is issued, so a loading state begins even if the
        // request then fails.
        requestListener.onStart(null);

        // The template puts the id into the URL itself rather than sending it as a parameter,
        // which is why the params argument below is null.
        String url = String.format(UrlConstant.GET_CHAPTER_LIST_V2, bookId);
        ApiManager.doPureNetWorkGetByGson(context, url, null, ChapterListBean.class, new ApiManager.ResponseListener<ChapterListBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(ChapterListBean chapterListBean) {
                if (chapterListBean.status == 1000) {
                    requestListener.onSuccess(chapterListBean);
                }else{
                    requestListener.onFail(chapterListBean);
                }
            }

            @Override
            public void onAsyncResponse(ChapterListBean chapterListBean) {

            }
        },true);
    }

    /**
     * Saves the order of the book-city channels, given as joined channel ids; onSuccess gets a BaseData-shaped reply.
     */
    public static void updateChannels(Context context, String channels, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        Map<String, String> params = new HashMap<>();
        params.put("channels", channels == null ? "" : channels);
        // A form-style POST through doPureNetWorkPostByGson, so channels travels in the parameter
        // map rather than in a JSON body; this call uses the overload without the trailing
        // boolean.
        ApiManager.doPureNetWorkPostByGson(context, UrlConstant.POST_CHANGE_CATEGORY_CHANNEL, params, cn.lannenia.wlreader.netunit.bean.ChannelBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.ChannelBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.ChannelBean bean) {
                if (bean.status == 1000) {
                    requestListener.onSuccess(bean);
                } else {
                    requestListener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.ChannelBean bean) {

            }
        });
    }

    /**
     * One page of the short-story (novelette) list of a category; onSuccess gets a NoveletteBean.
     */
    public static void getNoveletteList(Context context, String category, String page, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        Map<String, String> params = new HashMap<>();
        // Only category is defaulted; a null page is stored in the map as a null value and passed
        // on to ApiManager as it is.
        params.put("category", category == null ? "" : category);
        params.put("page", page);
        // GET_NOVELETTE is a fixed URL, so category and page reach the server only as query
        // parameters.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_NOVELETTE, params, cn.lannenia.wlreader.netunit.bean.NoveletteBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.NoveletteBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.NoveletteBean bean) {
                if (bean.status == 1000) {
                    requestListener.onSuccess(bean);
                } else {
                    requestListener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.NoveletteBean bean) {

            }
        });
    }

    /**
     * Books matching the filters of the older category list; onSuccess gets a BookListBean.
     */
    public static void searchBooks(Context context, cn.lannenia.wlreader.netunit.bean.SearchBookRequestBean request, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        Map<String, String> params = new HashMap<>();
        // onStart has already fired by this point, so a null request throws NullPointerException
        // here after the listener was told that loading began.
        params.put("complete_status", request.complete_status);
        params.put("category_id", request.category_id);
        params.put("min_word_count", request.min_word_count);
        params.put("max_word_count", request.max_word_count);
        params.put("tag", request.tag);
        // page and page_size are converted with + "", so a page of 3 is sent as "3". channel is
        // the only field defaulted to an empty string; the other filter fields go in as given.
        params.put("page", request.page + "");
        params.put("channel", request.channel == null ? "" : request.channel);
        params.put("page_size", request.page_size + "");
        // Uses GET_BOOKS_LIST, a different constant from the GET_BOOK_LIST used by getBookSheet
        // below.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_BOOKS_LIST, params, cn.lannenia.wlreader.netunit.bean.BookListBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.BookListBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.BookListBean bean) {
                if (bean.status == 1000) {
                    requestListener.onSuccess(bean);
                } else {
                    requestListener.onFail(bean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.BookListBean bean) {

            }
        });
    }

    /**
     * One page of a book sheet (书单) with the sheet's name; onSuccess gets a BooksBean.
     */
    public static void getBookSheet(Context context, String sheetId, int page, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        requestListener.onStart(null);
        Map<String, String> params = new HashMap<>();
        // sheetId is defaulted to an empty string, while page is an int and cannot be null; page 1
        // is sent as "1".
        params.put("sheet_id", sheetId == null ? "" : sheetId);
        params.put("page", page + "");
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_BOOK_LIST, params, cn.lannenia.wlreader.netunit.bean.BooksBean.class, new ApiManager.ResponseListener<cn.lannenia.wlreader.netunit.bean.BooksBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(cn.lannenia.wlreader.netunit.bean.BooksBean booksBean) {
                if (booksBean.status == 1000) {
                    requestListener.onSuccess(booksBean);
                } else {
                    requestListener.onFail(booksBean);
                }
            }

            @Override
            public void onAsyncResponse(cn.lannenia.wlreader.netunit.bean.BooksBean booksBean) {

            }
        }, true);
    }

    /**
     * 获取客户端控制配置
     */
    public static void getClientControl(Context context, String bookId, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        Map<String, String> params = new HashMap<>();
        // bookId is stored as given, so a null id becomes a null map value; here the map is built
        // before onStart is called.
        params.put("book_id", bookId);
        requestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_CLIENT_CONTROL, params, ClientControlBean.class, new ApiManager.ResponseListener<ClientControlBean>() {
            @Override
            public void onAsyncResponse(ClientControlBean clientControlBean) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(ClientControlBean clientControlBean) {
                if (clientControlBean.status == 1000) {
                    requestListener.onSuccess(clientControlBean);
                }else{

                    requestListener.onFail(clientControlBean);
                }
            }
        },true);
    }

    /**
     * 获取章节锁定信息
     */
    public static void getChaptersLock(Context context, String bookId, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        // No parameters are sent, so the book id reaches the server only through this formatted
        // URL.
        String url = String.format(UrlConstant.GET_CHAPTERS_LOCK,bookId);
        ApiManager.doPureNetWorkGetByGson(context, url, null, ChaptersLockBean.class, new ApiManager.ResponseListener<ChaptersLockBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(ChaptersLockBean chaptersLockBean) {
                if (chaptersLockBean.status ==1000) {
                    requestListener.onSuccess(chaptersLockBean);
                }else{
                    requestListener.onFail(chaptersLockBean);
                }
            }

            @Override
            public void onAsyncResponse(ChaptersLockBean chaptersLockBean) {

            }
        },true);
    }

    /**
     * Posts a batch chapter purchase as a JSON body, with rec_id as a separate parameter;
     * onSuccess gets the BaseData reply.
     */
    public static void batchBuyBook(Context context, String bookId, int number, int order, String started, String recId, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        // If building the JSON fails, the exception is only printed and the request still goes out
        // with an empty body.
        String requestBody = "";
        try {
            // For example, bookId "b1", number 10, order 3 and started "c5" give a body holding
            // book_id "b1", chapter_num 10, chapter_order 3 and start_chapter_id "c5"; the ints
            // stay JSON numbers, not strings.
            JSONObject json = new JSONObject();
            // bookId is put as given, so a null bookId drops book_id from the body in the same way
            // a null started drops start_chapter_id.
            json.put("book_id", bookId);
            json.put("chapter_num", number);
            json.put("chapter_order", order);
            // org.json drops a key whose value is null, so a null started leaves start_chapter_id
            // out of the body.
            json.put("start_chapter_id", started);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // rec_id travels as a request parameter, separate from the JSON body.
        params.put("rec_id", recId == null ? "" : recId);
        // A body request with method code 1 and the JSON string above; the code and the false
        // argument are passed through to ApiManager unchanged, and the reply is read as BaseData
        // only for its status.
        ApiManager.doRestFulBodyNetWorkByGson(context, 1, UrlConstant.POST_BATCH_BUY, params, requestBody, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }
            }
        });
    }

    /**
     * Adds a book to the shelf with a POST that has no body; onSuccess gets the BaseData reply.
     */
    public static void addBookShelf(Context context, String bookId, String recId,String kind,final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        // The book id is part of the URL. The request has no body, only the rec_id and item_kind
        // parameters.
        String url = String.format(UrlConstant.POST_ADD_BOOK_SHELF,bookId);
        Map<String, String> params = new HashMap<>();
        params.put("rec_id", recId == null ? "" : recId);
        // kind is defaulted to an empty string like recId, so both keys are always present in the
        // map.
        params.put("item_kind", kind == null ? "" : kind);
        // Uses the named TYPE_POST constant and a null body, so the server learns only what the
        // URL and the two parameters carry.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, url, params, null, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }
            }
        });
    }

    /**
     * Builds the same body as batchBuyBook but without chapter_num, and parses the reply as
     * BatchGoodsBean.
     */
    public static void batchBuyGoodsList(Context context, String bookId, int order, String started, String recId, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        String requestBody = "";
        try {
            // These are the same keys as batchBuyBook without chapter_num; for example, order 3
            // with started "c5" gives chapter_order 3 and start_chapter_id "c5".
            JSONObject json = new JSONObject();
            json.put("book_id", bookId);
            json.put("chapter_order", order);
            json.put("start_chapter_id", started);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No parameter map is passed, so this request carries no rec_id; the reply is parsed as
        // BatchGoodsBean and success is judged by status as usual.
        ApiManager.doRestFulBodyNetWorkByGson(context, 1, UrlConstant.POST_BATCH_BUY_GOODS, null, requestBody, false, BatchGoodsBean.class, new ApiManager.ResponseListener<BatchGoodsBean>() {
            @Override
            public void onAsyncResponse(BatchGoodsBean wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BatchGoodsBean wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }
            }
        });
    }

    /**
     * 获取分享信息
     * @param context
     * @param bookId
     * @param type item_kind
     * @param requestListener
     */
    public static void getShareInfo(Context context, String bookId, String type, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        // bookId and type are put into the map as given, null included.
        Map<String, String> map = new HashMap<>();
        map.put("book_id", bookId);
        map.put("item_kind", type);
        // A GET with book_id and item_kind as query parameters; the reply is parsed into
        // BookShareInfoBean.
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_SHARE_INFO, map, BookShareInfoBean.class, new ApiManager.ResponseListener<BookShareInfoBean>() {

            @Override
            public void onAsyncResponse(BookShareInfoBean bookShareInfoBean) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BookShareInfoBean bookShareInfoBean) {
                if (bookShareInfoBean.status == 1000) {
                    requestListener.onSuccess(bookShareInfoBean);
                }else{
                    requestListener.onFail(bookShareInfoBean);
                }
            }
        },true);
    }

    /**
     * Sends a feedback report about a book or chapter as a JSON body; onSuccess gets the BaseData
     * reply.
     */
    public static void commitFeedBack(Context context, String bookId, String chapterId, int reason, String itemKind, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);
        String requestBody = "";
        try {
            JSONObject json = new JSONObject();
            // Null ids are sent as empty strings, while a null itemKind leaves item_kind out of
            // the body.
            json.put("mask_book_id", bookId == null ? "" : bookId);
            json.put("mask_chapter_id", chapterId == null ? "" : chapterId);
            // reason is an int and stays a JSON number; for example, reason 2 is written as
            // reason_type 2, not "2".
            json.put("reason_type", reason);
            json.put("item_kind", itemKind);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A POST with a body only and no parameter map, so every field the server receives is in
        // the JSON string built above.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_FEED_BACK, null, requestBody, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }

            }
        });
    }


    /**
     * Posts a purchase order as a JSON body, with rec_id as a separate parameter; onSuccess gets
     * the BaseData reply.
     */
    public static void buyBook(Context context, String orderType, String goodsId, String recId, String bookId, String paymentType, final BaseNetUnit.StateRequestListener requestListener) {
        if (requestListener == null) return;
        requestListener.onStart(null);

        String requestBody = "";
        try {
            JSONObject json = new JSONObject();
            // None of these four values is defaulted, so each null one removes its key; for
            // example, a null goodsId with the other three set gives a three-key body.
            json.put("buy_order_type", orderType);
            json.put("goods_id", goodsId);
            json.put("book_id", bookId);
            json.put("buy_payment_type", paymentType);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // rec_id goes as a parameter; the order fields go in the JSON body.
        params.put("rec_id",recId == null?"": recId);

        // String.format with no arguments returns the template unchanged only while it holds no
        // format specifiers; a %s in it would throw MissingFormatArgumentException, and a %% would
        // become %.
        ApiManager.doRestFulBodyNetWorkByGson(context, 1, String.format(UrlConstant.POST_BUY_BOOK), params, requestBody, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
           @Override
           public void onAsyncResponse(BaseData wlBaseData) {
               
           }

           @Override
           public void onErrorResponse(VolleyError volleyError) {
               requestListener.onFail(null);
           }

           @Override
            public void onResponse(BaseData wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }
                
            }
        });
    }



    /**
     * 提交章节反馈
     */
    public static void commitChapterFeedback(Context context, String type, String bookId, String chapterId,String reason, final BaseNetUnit.StateRequestListener requestListener) {
        // requestListener is not guarded here and onStart is not called. A null listener throws
        // once the response or error arrives.
        String requestBody = "";
        try {
            JSONObject json = new JSONObject();
            // Every field is defaulted, so the body always has all four keys; for example, a null
            // chapterId is sent as mask_chapter_id "".
            json.put("item_kind", type == null ? "" : type);
            json.put("mask_book_id", bookId == null ? "" : bookId);
            json.put("mask_chapter_id", chapterId == null ? "" : chapterId);
            // reason is a string here, unlike the int reason_type sent by commitFeedBack.
            json.put("reason_type",reason == null ?"":reason);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to POST_FEEDBACK, a different constant from the POST_FEED_BACK used by
        // commitFeedBack, so the two feedback helpers do not hit the same URL constant.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_FEEDBACK, null, requestBody, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestListener.onFail(null);
            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                if (wlBaseData.status == 1000) {
                    requestListener.onSuccess(wlBaseData);
                }else{
                    requestListener.onFail(wlBaseData);
                }

            }
        });

    }

    /**
     * 上报广告标识
     * @param context
     * @param bookId
     * @param chapterId
     * @param adLocation
     */
    public static void reportAds(Context context, String bookId, String chapterId, String adLocation) {
        // Fire-and-forget: there is no listener, and both the response and any error are ignored.
        String requestBody = "";
        try {
            JSONObject json = new JSONObject();
            // The ids are defaulted to empty strings, so a report with a null bookId is still
            // posted and still carries a book_id key.
            json.put("book_id", bookId == null ? "" : bookId);
            json.put("chapter_id",chapterId == null ?"":chapterId);
            // A null adLocation leaves ad_location out of the body.
            json.put("ad_location",adLocation);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A POST whose outcome is discarded, so callers get no signal either way, and each call
        // sends one more report.
        ApiManager.doRestFulBodyNetWorkByGson(context, ApiManager.TYPE_POST, UrlConstant.POST_ADS_REPORT, null, requestBody, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onResponse(BaseData wlBaseData) {
                int status = wlBaseData.status;

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 清空阅读时长
     */
    public static void clearTime(Context activity) {
        // Fire-and-forget with no body. The result and any error are ignored, so callers cannot
        // tell whether the time was cleared.
        ApiManager.doRestFulBodyNetWorkByGson(activity, ApiManager.TYPE_POST, UrlConstant.POST_CLEAR_READ_TIME, null, null, false, BaseData.class, new ApiManager.ResponseListener<BaseData>() {
            @Override
            public void onAsyncResponse(BaseData wlBaseData) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(BaseData wlBaseData) {

            }
        });
    }
}

/*
 * Turns news read-history responses into NewsReadHistory objects. getInstanceList reads
 * contents.data as an array and hands each element as text to getInstance. getInstance reads the
 * six known keys with removeKeyFromJSON and converts the flags, the date and the sort number. It
 * then passes what is left to setAttributesByJSON and removeUnnecessaryItemsFromAttributes. Unlike
 * the stamp and news models here, initUnnecessaryItems names four keys.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZでのニュース既読履歴データを表します。
 *
 */
public class NewsReadHistory extends AttributesModel {

    private String news_tenant_id;
    private String news_id;
    private Boolean read_flg;
    private Calendar read_date;
    private Integer sort_no;
    private Boolean not_use_flg;

    /**
     * 入力されたJSON形式文字列からニュースリードを生成して返却します。
     * 入力された文字列はレスポンスニュースリスト形式が前提となります。
     *
     * @param json JSON形式の文字列
     * @return ニュースリードのインスタンスリスト
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        try {
            JSONObject rootJsonObject = new JSONObject(json);

            if (isNoData(rootJsonObject, "contents")) {
                // A missing contents is an error, and here the message is the code 5011 itself,
                // not the text the other models use.
                throw new RKZResponseStatus("5011", "5011");
            }

            JSONObject contentsJsonObject = rootJsonObject.optJSONObject("contents");

            List<BaseData> returnList;
            if (isNoData(contentsJsonObject, "data")) {
                returnList = new ArrayList<>();
            } else {
                // data itself is the array of read records, as in the coupon response.
                JSONArray dataJsonArray = contentsJsonObject.optJSONArray("data");
                returnList = new ArrayList<>();

                for (int i = 0; i < dataJsonArray.length(); i++) {
                    // Each element is re-serialised by optString and parsed again by getInstance.
                    returnList.add(getInstance(dataJsonArray.optString(i)));
                }
            }
            return returnList;

        } catch (JSONException jE) {
            // Parse failures from the root or from any entry end up as status 5011 with the
            // parser's message.
            throw new RKZResponseStatus("5011", jE.getMessage());
        }
    }

    /**
     * RKZニュースリードをインスタンス化して返却します。
     *
     * @param json JSON形式の文字列
     * @return ニュースリードで利用可能なインスタンス
     * @throws JSONException
     */
    private NewsReadHistory getInstance(String json) throws JSONException {

        try {
            NewsReadHistory returnModel = new NewsReadHistory();

            JSONObject rootJSONObject = new JSONObject(json);
            // Each known key is read through removeKeyFromJSON on the object later given to
            // setAttributesByJSON, so any new typed field belongs above that call.
            returnModel.news_tenant_id = removeKeyFromJSON(rootJSONObject, "news_tenant_id");
            returnModel.news_id = removeKeyFromJSON(rootJSONObject, "news_id");
            returnModel.read_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "read_flg"));
            returnModel.read_date = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "read_date"));
            // sort_no arrives as text; StringUtil.parseInteger produces the Integer.
            returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(rootJSONObject, "sort_no"));
            returnModel.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "not_use_flg"));

            // Runs only after all six known keys are read, so the attributes come from the rest of
            // the entry.
            returnModel.setAttributesByJSON(rootJSONObject);
            returnModel.removeUnnecessaryItemsFromAttributes();

            return returnModel;

        } catch (JSONException jE) {
            // Rethrowing lets getInstanceList wrap the error as status 5011.
            throw jE;
        }
    }

    /**
     * レスポンスで必ず返却される項目キー名を定義します。
     */
    @Override
    protected void initFixationItems() {
        // These six keys match the ones getInstance maps to fields.
        fixationItems = new ArrayList<>();
        fixationItems.add("news_tenant_id");
        fixationItems.add("news_id");
        fixationItems.add("read_flg");
        fixationItems.add("read_date");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
    }

    /**
     * 利用しない項目のキー名を定義します。
     */
    @Override
    protected void initUnnecessaryItems() {
        unnecessaryItems = new ArrayList<>();
        // These four keys make up the unnecessaryItems list that getInstance applies through
        // removeUnnecessaryItemsFromAttributes after the attributes are built.
        unnecessaryItems.add("code");
        unnecessaryItems.add("name");
        unnecessaryItems.add("short_name");
        unnecessaryItems.add("user_access_token");
    }

    /**
     * ニュース所有Noを取得します。
     *
     * @return ニュース所有No
     */
    public String getNewsTenantId() {
        return news_tenant_id;
    }

    /**
     * ニュース所有Noを設定します。
     *
     * @param newsTenantId ニュース所有No
     */
    public void setNewsTenantId(String newsTenantId) {
        this.news_tenant_id = newsTenantId;
    }

    /**
     * ニュースNoを取得します。
     *
     * @return ニュースNo
     */
    public String getNewsId() {
        return news_id;
    }

    /**
     * ニュースNoを設定します。
     *
     * @param newsId ニュースNo
     */
    public void setNewsId(String newsId) {
        this.news_id = newsId;
    }

    /**
     * 既読フラグを取得します。
     *
     * @return 既読フラグ
     */
    public Boolean isReadFlg() {
        return read_flg;
    }

    /**
     * 既読フラグを設定します。
     *
     * @param readFlg 既読フラグ
     */
    public void setReadFlg(Boolean readFlg) {
        this.read_flg = readFlg;
    }

    /**
     * 既読日時を取得します。
     *
     * @return 既読日時
     */
    public Calendar getReadDate() {
        return read_date;
    }

    /**
     * 既読日時を設定します。
     *
     * @param readDate 既読日時
     */
    public void setReadDate(Calendar readDate) {
        this.read_date = readDate;
    }

    /**
     * 順番を取得します。
     *
     * @return 順番
     */
    public Integer getSortNo() {
        return sort_no;
    }

    /**
     * 順番を設定します。
     *
     * @param sortNo 順番
     */
    public void setSortNo(Integer sortNo) {
        this.sort_no = sortNo;
    }

    /**
     * 未使用フラグを取得します。
     *
     * @return 未使用フラグ
     */
    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    /**
     * 未使用フラグを設定します。
     *
     * @param notUseFlg 未使用フラグ
     */
    public void setNotUseFlg(Boolean notUseFlg) {
        this.not_use_flg = notUseFlg;
    }
}

/*
 * Turns news responses into News objects. A long set of known keys maps to typed fields, and any
 * other keys go through the AttributesModel attribute handling. getInstanceList expects contents
 * to be the array of entries itself and sends each element as text to getInstance. getInstance
 * reads each known key with removeKeyFromJSON and turns flags into Boolean through
 * StringUtil.parseBoolean, dates into Calendar through CalendarUtil.getCalendar, and the segment
 * conditions into a Map through Gson. Only then does it pass the same object to
 * setAttributesByJSON and removeUnnecessaryItemsFromAttributes, which rely on the key lists from
 * initFixationItems and initUnnecessaryItems.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZで利用するニュースデータを表します。
 *
 */
public class News extends AttributesModel {

    private String author;
    /**
     * Parsed from the release_flg text by StringUtil.parseBoolean, as are the other Boolean fields
     * in this class.
     */
    private Boolean release_flg;
    /**
     * Holds the category code; its display name is kept separately in category_name, and genre
     * follows the same pattern.
     */
    private String category;
    private String category_name;
    private String news_id;
    private String tenant_id;
    private String photo;
    /**
     * Filled from the key date through CalendarUtil.getCalendar, like the release window dates and
     * push_time.
     */
    private Calendar date;
    private String description;
    private String genre;
    private String genre_name;
    private Calendar release_end_date;
    private Calendar release_from_date;
    /**
     * Holds the release target code; the matching label comes from release_target_kbn_name.
     */
    private String release_target_kbn;
    private String release_target_kbn_name;
    private Boolean rss_flg;
    private String title;
    private String url;
    private Boolean use_push_flg;
    private Boolean push_done_flg;
    private Calendar push_time;
    /**
     * Decoded by Gson into an untyped Map, so nested objects arrive as maps, arrays as lists and
     * numbers as Double.
     */
    private Map<String, Object> news_segment_conditions;
    private Boolean match_segment_flg;

    /**
     * 入力されたJSON形式文字列からニュースデータを生成して返却します。
     * 入力された文字列はレスポンスニュースリスト形式が前提となります。
     *
     * @param json JSON形式の文字列
     * @return ニュースデータのインスタンスリスト
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // Unlike the other list parsers here, a missing contents is not an error for news; it
        // yields an empty list.
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            JSONArray jsonArray;
            List<BaseData> returnList;

            if (isNoData(rootJSONObject, "contents")) {
                returnList = new ArrayList<>();
            } else {
                // optJSONArray returns null when contents is not an array, so entries must sit
                // directly under contents, with no data level in between.
                jsonArray = rootJSONObject.optJSONArray("contents");

                returnList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString re-serialises each element into JSON text, and getInstance parses
                    // it again into its own JSONObject.
                    returnList.add(getInstance(jsonArray.optString(i)));
                }
            }

            return returnList;

        } catch (JSONException jE) {
            // A JSON failure in the root text or in any entry becomes RKZResponseStatus 5011
            // carrying the parser's message.
            throw new RKZResponseStatus("5011", jE.getMessage());
        }
    }

    /**
     * RKZニュースをインスタンス化して返却します。
     *
     * @param json JSON形式の文字列
     * @return ニュースのインスタンス
     * @throws JSONException
     */
    private News getInstance(String json) throws JSONException {
        try {
            News returnModel = new News();

            JSONObject rootJSONObject = new JSONObject(json);
            // Every known key is read through removeKeyFromJSON on the same rootJSONObject that
            // setAttributesByJSON receives at the end, so any new typed field has to be read above
            // that call.
            returnModel.author = removeKeyFromJSON(rootJSONObject, "author");
            // The flag arrives as text and StringUtil.parseBoolean turns it into a Boolean;
            // rss_flg, use_push_flg, push_done_flg and match_segment_flg are handled the same way.
            returnModel.release_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "release_flg"));
            returnModel.category = removeKeyFromJSON(rootJSONObject, "category");
            returnModel.category_name = removeKeyFromJSON(rootJSONObject, "category_name");
            returnModel.news_id = removeKeyFromJSON(rootJSONObject, "news_id");
            returnModel.tenant_id = removeKeyFromJSON(rootJSONObject, "tenant_id");
            returnModel.photo = removeKeyFromJSON(rootJSONObject, "photo");
            // Dates are read as text, then converted by CalendarUtil.getCalendar;
            // release_end_date, release_from_date and push_time follow the same path.
            returnModel.date = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "date"));
            returnModel.description = removeKeyFromJSON(rootJSONObject, "description");
            returnModel.genre = removeKeyFromJSON(rootJSONObject, "genre");
            returnModel.genre_name = removeKeyFromJSON(rootJSONObject, "genre_name");
            returnModel.release_end_date = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "release_end_date"));
            returnModel.release_from_date = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "release_from_date"));
            returnModel.release_target_kbn = removeKeyFromJSON(rootJSONObject, "release_target_kbn");
            returnModel.release_target_kbn_name = removeKeyFromJSON(rootJSONObject, "release_target_kbn_name");
            returnModel.rss_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "rss_flg"));
            returnModel.title = removeKeyFromJSON(rootJSONObject, "title");
            returnModel.url = removeKeyFromJSON(rootJSONObject, "url");
            returnModel.use_push_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "use_push_flg"));
            returnModel.push_done_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "push_done_flg"));
            returnModel.push_time = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "push_time"));
            Gson gson = new Gson();
            // Map.class gives Gson no value types, so it picks its own defaults: an integer 3 in
            // the conditions reads back as the Double 3.0.
            returnModel.news_segment_conditions = gson.fromJson(removeKeyFromJSON(rootJSONObject, "news_segment_conditions"), Map.class);
            returnModel.match_segment_flg = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "match_segment_flg"));

            // Runs only after every known key has been read, so the attributes come from what is
            // left of rootJSONObject for this entry.
            returnModel.setAttributesByJSON(rootJSONObject);
            // Applies the list from initUnnecessaryItems to the attributes just built; for news
            // that list is empty.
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
        // Lists the 21 keys from author through push_time, in the same order getInstance reads
        // them.
        fixationItems = new ArrayList<>();
        fixationItems.add("author");
        fixationItems.add("release_flg");
        fixationItems.add("category");
        fixationItems.add("category_name");
        fixationItems.add("news_id");
        fixationItems.add("tenant_id");
        fixationItems.add("photo");
        fixationItems.add("date");
        fixationItems.add("description");
        fixationItems.add("genre");
        fixationItems.add("genre_name");
        fixationItems.add("release_end_date");
        fixationItems.add("release_from_date");
        fixationItems.add("release_target_kbn");
        fixationItems.add("release_target_kbn_name");
        fixationItems.add("rss_flg");
        fixationItems.add("title");
        fixationItems.add("url");
        fixationItems.add("use_push_flg");
        fixationItems.add("push_done_flg");
        fixationItems.add("push_time");
    }

    /**
     * 利用しない項目のキー名を定義します。
     */
    @Override
    protected void initUnnecessaryItems() {
        // An empty list: no extra news keys are named as unnecessary.
        unnecessaryItems = new ArrayList<>();
    }

    /**
     * ニュースの登録者IDを返却します。
     *
     * @return 登録者ID
     */
    public String getAuthor() {
        // Holds the text read from the response key author.
        return author;
    }

    /**
     * ニュースの登録者IDを設定します。
     *
     * @param author 登録者ID
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * 公開フラグを返却します。
     *
     * @return 公開フラグ
     */
    public Boolean isReleaseFlg() {
        // Can be null, since the field is only ever assigned what StringUtil.parseBoolean returned
        // or what a caller set.
        return release_flg;
    }

    /**
     * 公開フラグを設定します。
     *
     * @param releaseFlg 公開フラグ
     */
    public void setReleaseFlg(Boolean releaseFlg) {
        this.release_flg = releaseFlg;
    }

    /**
     * カテゴリNoを返却します。
     *
     * @return カテゴリNo
     */
    public String getCategory() {
        return category;
    }

    /**
     * カテゴリNoを設定します。
     *
     * @param category カテゴリNo
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * カテゴリ名を返却します。
     *
     * @return カテゴリ名
     */
    public String getCategoryName() {
        return category_name;
    }

    /**
     * カテゴリ名を設定します。
     *
     * @param categoryName カテゴリ名
     */
    public void setCategoryName(String categoryName) {
        this.category_name = categoryName;
    }

    /**
     * ニュースIDを返却します。
     *
     * @return ニュースID
     */
    public String getNewsId() {
        // The news_id read here is the same key that NewsReadHistory stores, which lets a read
        // record be paired with its news item.
        return news_id;
    }

    /**
     * ニュースIDを設定します。
     *
     * @param newsId ニュースID
     */
    public void setNewsId(String newsId) {
        this.news_id = newsId;
    }

    /**
     * ニュース画像のURLを返却します。
     *
     * @return ニュース画像のURL
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * ニュース画像のURLを設定します。
     *
     * @param photo ニュース画像のURL
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * ニュース日付を返却します。
     *
     * @return ニュース日付
     */
    public Calendar getDate() {
        // The same Calendar object is returned, not a copy, so changing it changes this News.
        return date;
    }

    /**
     * ニュース日付を設定します。
     *
     * @param date ニュース日付
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * ニュース詳細を返却します。
     *
     * @return ニュース詳細
     */
    public String getDescription() {
        return description;
    }

    /**
     * ニュース詳細を設定します。
     *
     * @param description ニュース詳細
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * ジャンル情報Noを返却します。
     *
     * @return ジャンル情報No
     */
    public String getGenre() {
        return genre;
    }

    /**
     * ジャンル情報Noを設定します。
     *
     * @param genre ジャンル情報No
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * ジャンル名（大分類）を返却します。
     *
     * @return ジャンル名（大分類）
     */
    public String getGenreName() {
        return genre_name;
    }

    /**
     * ジャンル名（大分類）を設定します。
     *
     * @param genreName ジャンル名（大分類）
     */
    public void setGenreName(String genreName) {
        this.genre_name = genreName;
    }

    /**
     * 公開期間（To）を返却します。
     *
     * @return 公開期間（To）
     */
    public Calendar getReleaseEndDate() {
        // The end of the release window; nothing in this class checks it against
        // release_from_date.
        return release_end_date;
    }

    /**
     * 公開期間（To）を設定します。
     *
     * @param releaseEndDate 公開期間（To）
     */
    public void setReleaseEndDate(Calendar releaseEndDate) {
        this.release_end_date = releaseEndDate;
    }

    /**
     * 公開期間（From）を返却します。
     *
     * @return 公開期間（From）
     */
    public Calendar getReleaseFromDate() {
        return release_from_date;
    }

    /**
     * 公開期間（From）を設定します。
     *
     * @param releaseFromDate 公開期間（From）
     */
    public void setReleaseFromDate(Calendar releaseFromDate) {
        this.release_from_date = releaseFromDate;
    }

    /**
     * 公開対象者No.を返却します。
     *
     * @return 公開対象者No.
     */
    public String getReleaseTargetKbn() {
        return release_target_kbn;
    }

    /**
     * 公開対象者No.を設定します。
     *
     * @param releaseTargetKbn 公開対象者No.
     */
    public void setReleaseTargetKbn(String releaseTargetKbn) {
        this.release_target_kbn = releaseTargetKbn;
    }

    /**
     * 公開対象者名を返却します。
     *
     * @return 公開対象者名
     */
    public String getReleaseTargetKbnName() {
        return release_target_kbn_name;
    }

    /**
     * 公開対象者名を設定します。
     *
     * @param releaseTargetKbnName 公開対象者名
     */
    public void setReleaseTargetKbnName(String releaseTargetKbnName) {
        this.release_target_kbn_name = releaseTargetKbnName;
    }

    /**
     * RSS更新フラグを返却します。
     *
     * @return RSS更新フラグ
     */
    public Boolean isRssFlg() {
        // Parsed from rss_flg like the other flags, and can be null for the same reason.
        return rss_flg;
    }

    /**
     * RSS更新フラグを設定します。
     *
     * @param rssFlg RSS更新フラグ
     */
    public void setRssFlg(Boolean rssFlg) {
        this.rss_flg = rssFlg;
    }

    /**
     * ニュースタイトルを返却します。
     *
     * @return ニュースタイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * ニュースタイトルを設定します。
     *
     * @param title ニュースタイトル
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * URLを返却します。
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * URLを設定します。
     *
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * プッシュ通知利用フラグを返却します。
     *
     * @return プッシュ通知利用フラグ
     */
    public Boolean isUsePushFlg() {
        return use_push_flg;
    }

    /**
     * プッシュ通知利用フラグを設定します。
     *
     * @param usePushFlg プッシュ通知利用フラグ
     */
    public void setUsePushFlg(Boolean usePushFlg) {
        this.use_push_flg = usePushFlg;
    }

    /**
     * プッシュ通知済みフラグを返却します。
     *
     * @return プッシュ通知済みフラグ
     */
    public Boolean isPushDoneFlg() {
        return push_done_flg;
    }

    /**
     * プッシュ通知済みフラグを設定します。
     *
     * @param pushDoneFlg プッシュ通知済みフラグ
     */
    public void setPushDoneFlg(Boolean pushDoneFlg) {
        this.push_done_flg = pushDoneFlg;
    }

    /**
     * プッシュ通知時間を返却します。
     *
     * @return プッシュ通知時間
     */
    public Calendar getPushTime() {
        // The same Calendar object is returned, not a copy, just as getDate returns its date.
        return push_time;
    }

    /**
     * プッシュ通知時間を設定します。
     *
     * @param pushTime プッシュ通知時間
     */
    public void setPushTime(Calendar pushTime) {
        this.push_time = pushTime;
    }
}

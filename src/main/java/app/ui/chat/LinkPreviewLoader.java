/*
 * Coroutine body that builds a LinkPreview for one URL and caches it in ChatLinks. After
 * normalizing the URL it returns a cached preview if there is one, and returns null for URLs
 * recorded in ChatLinks.pendingLinkSet. Otherwise it tries three sources in order: a server invite
 * description for links carrying a username or group join code, the page's HTML, and a YouTube
 * thumbnail. A result from any source is stored in previewCache. When all three give nothing, the
 * URL is added to pendingLinkSet. Exceptions from the invite lookup and the page fetch become null
 * instead of propagating.
 */
package app.ui.chat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.api.ApiClient;
import app.api.GroupInvitePreview;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import callbacks.IndexedCallback;
import providers.IndexedProvider;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkPreviewLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from its first argument. Each run works on a fresh instance that holds its own
     * scope.
     */
    public Object scope;

    public final String url;

    public LinkPreviewLoader(String str, Continuation continuation) {
        super(2, continuation);
        this.url = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create returns a new instance on every start, so url is copied and scope is set on that
        // copy rather than on this object.
        LinkPreviewLoader linkPreviewLoader = new LinkPreviewLoader(this.url, continuation);
        linkPreviewLoader.scope = obj;
        return linkPreviewLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LinkPreviewLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // The cache, the pending set and both requests all use this normalized string, not the raw
        // url.
        String strNormalizeUrl = ChatLinks.INSTANCE.normalizeUrl(this.url);
        LinkPreview linkPreview = (LinkPreview) ChatLinks.previewCache.get(strNormalizeUrl);
        if (linkPreview != null) {
            return linkPreview;
        }
        // A URL in pendingLinkSet got no preview on an earlier run. While it stays in the set, it
        // returns null without any request.
        if (ChatLinks.pendingLinkSet.contains(strNormalizeUrl)) {
            return null;
        }
        String strExtractUsername = ChatLinks.INSTANCE.extractUsername(strNormalizeUrl);
        String strParseGroupJoinCode = ChatLinks.INSTANCE.parseGroupJoinCode(strNormalizeUrl);
        LinkPreview linkPreview2;
        // The invite path runs only when the extracted username or the parsed join code is
        // non-blank. A null for either becomes an empty string in the request.
        if (!(strExtractUsername == null || StringsKt.isBlank(strExtractUsername)) || !(strParseGroupJoinCode == null || StringsKt.isBlank(strParseGroupJoinCode))) {
            // Group or channel invite links are described by the server instead of the page
            Object objInvite;
            try {
                GroupInvitePreview invite = new ApiClient(new IndexedProvider(20), new IndexedCallback(26)).getGroupInvitePreview(
                        strParseGroupJoinCode == null ? "" : strParseGroupJoinCode,
                        strExtractUsername == null ? "" : strExtractUsername);
                boolean isChannel = invite.isChannel();
                String members = ChatLinks.INSTANCE.formatMemberCount(invite.getMemberCount(), isChannel);
                String description = StringsKt.trim((CharSequence) invite.getDescription()).toString();
                java.util.List parts = CollectionsKt.createListBuilder();
                if (!StringsKt.isBlank(description)) {
                    parts.add(description);
                }
                if (!StringsKt.isBlank(members)) {
                    parts.add(members);
                }
                // Joins the non-blank parts with a middle dot: a description D and member text M
                // give "D · M", and either one alone gives just that part. When both are blank the
                // result is empty, which triggers the fallback subtitle below.
                String subtitle = CollectionsKt.joinToString(CollectionsKt.build(parts), " · ", "", "", -1, "...", null);
                if (StringsKt.isBlank(subtitle)) {
                    subtitle = isChannel ? "Приглашение в канал Twin" : "Приглашение в группу Twin";
                }
                String title = invite.getTitle();
                if (StringsKt.isBlank(title)) {
                    title = isChannel ? "Канал" : "Группа";
                }
                String avatarUrl = invite.getAvatarUrl();
                // The site name is a fixed channel or group label. The final flag is true here,
                // while the YouTube preview below passes false.
                String siteName = isChannel ? "Канал Twin" : "Группа Twin";
                objInvite = new LinkPreview(strNormalizeUrl, title, subtitle, avatarUrl, siteName, true);
            } catch (Throwable th) {
                objInvite = ResultKt.createFailure(th);
            }
            // Any exception from the invite request or from building the preview was wrapped as a
            // Result.Failure. It is dropped here, so the code falls through to the page fetch.
            linkPreview2 = (LinkPreview) (objInvite instanceof Result.Failure ? null : objInvite);
        } else {
            linkPreview2 = null;
        }
        if (linkPreview2 != null) {
            ChatLinks.previewCache.put(strNormalizeUrl, linkPreview2);
            return linkPreview2;
        }
        Object objFetched;
        try {
            // Plain http links are fetched over https
            String fetchUrl = StringsKt.startsWith(strNormalizeUrl, "http://", true)
                    ? "https://".concat(StringsKt.removePrefix(StringsKt.removePrefix(strNormalizeUrl, "http://"), "HTTP://"))
                    : strNormalizeUrl;
            // The request is a plain GET with a browser-style User-Agent and an Accept header
            // asking for HTML.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(fetchUrl);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 FlicktyPreview/1.0");
            requestBuilder.header("Accept", "text/html,application/xhtml+xml");
            requestBuilder.get();
            Request request = requestBuilder.build();
            // execute blocks the calling thread until the response arrives. The client comes from
            // ChatLinks.httpClient.
            Response response = ((OkHttpClient) ChatLinks.httpClient.getValue()).newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // A missing body is treated like an empty page, and a blank page yields no
                    // preview.
                    String html = body != null ? body.string() : null;
                    if (html == null) {
                        html = "";
                    }
                    // Only the first 120000 characters of the HTML reach parseLinkPreview, which
                    // bounds the parsing work on large pages.
                    objFetched = StringsKt.isBlank(html)
                            ? null
                            : ChatLinks.INSTANCE.parseLinkPreview(strNormalizeUrl, StringsKt.take(html, 120000));
                } else {
                    objFetched = null;
                }
            } catch (Throwable th) {
                // closeFinally closes the response on both the error path and the normal path. The
                // rethrown error is caught by the outer block and becomes a failure.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
        } catch (Throwable th2) {
            objFetched = ResultKt.createFailure(th2);
        }
        // A non-success status, a blank body and a thrown error all end up as null here.
        LinkPreview linkPreview3 = (LinkPreview) (objFetched instanceof Result.Failure ? null : objFetched);
        if (linkPreview3 == null) {
            // Without a page preview, YouTube links still get the video thumbnail
            Iterator iterator = CollectionsKt.listOf(new Pattern[]{
                    Pattern.compile("(?i)(?:youtube\\.com/watch\\?[^#]*v=|youtu\\.be/|youtube\\.com/shorts/)([A-Za-z0-9_-]{11})"),
                    Pattern.compile("(?i)youtube\\.com/embed/([A-Za-z0-9_-]{11})")}).iterator();
            // The first pattern that matches supplies capture group 1, the 11-character video id.
            // Watch, short-link and shorts forms are checked before embed links.
            String videoId = null;
            while (iterator.hasNext()) {
                Matcher matcher = ((Pattern) iterator.next()).matcher(strNormalizeUrl);
                if (matcher.find()) {
                    videoId = matcher.group(1);
                    break;
                }
            }
            // The fallback uses the hqdefault thumbnail for the matched id, with fixed title,
            // subtitle and site-name strings.
            linkPreview3 = videoId != null
                    ? new LinkPreview(strNormalizeUrl, "YouTube", "Смотреть видео",
                            "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg", "youtube.com", false)
                    : null;
        }
        if (linkPreview3 != null) {
            ChatLinks.previewCache.put(strNormalizeUrl, linkPreview3);
        } else {
            // Recording the miss makes later runs for this URL return null early at the
            // pendingLinkSet check.
            ChatLinks.pendingLinkSet.add(strNormalizeUrl);
        }
        // The result is null only when the invite, page and YouTube sources all gave nothing.
        return linkPreview3;
    }
}

/*
 * Process-wide singleton that supplies SDK player instances. obtainPlayer takes an idle player
 * from a concurrent queue and rebinds it to the caller's view, or else builds a new one with
 * device-ID and locale config. A new player also gets an optional multi-CDN domain mapping read
 * from shared preferences.
 */
package tv.mango.play.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import tv.athena.klog.api.KLog;
import tv.athena.util.LocalizeUtil;
import tv.athena.util.pref.CommonPref;
import tv.mango.basesdk.api.util.json.JsonParser;
import tv.mango.basesdk.yyframework.http.DeviceInfo;

public class SmallVideoPlayerManager {
    private static SmallVideoPlayerManager instance;

    /**
     * Idle players waiting for reuse; obtainPlayer polls from it.
     */
    private ConcurrentLinkedQueue<YYPlayerProtocol> idlePlayers = null;
    /**
     * Counts players created by this manager, not reused ones; it is only logged.
     */
    private int playerCount;

    private SmallVideoPlayerManager(){
        idlePlayers = new ConcurrentLinkedQueue<>();
    }

    /**
     * 获取管理器单例
     */
    public  static synchronized SmallVideoPlayerManager getInstance(){
        if(instance == null){
            instance = new SmallVideoPlayerManager();
        }
        return instance;
    }

    public YYPlayerProtocol obtainPlayer(Context context,TextureView textureView){
        YYPlayerProtocol player;
        if(idlePlayers.size() > 0){
            //循环利用
            KLog.info("SmallVideoPlayerManager", "reuse");
            player = idlePlayers.poll();
            KLog.info("SmallVideoPlayerManager", "reuse mPlayerId ="+player.getPlayerUID());
            // A reused player keeps its earlier configuration and only gets the new context and
            // view.
            player.replaceView(context,textureView);
        }
        else {
            playerCount++;
            YYPlayerProtocol.PlayerConfig config = new YYPlayerProtocol.PlayerConfig();
            config.mGslbAppId = "YOUR_GSLB_APP_ID";
            config.mDeviceId = DeviceInfo.getDeviceId();
            config.mLocalize = LocalizeUtil.getLocalize();
            KLog.info("SmallVideoPlayerManager", "player count:"+playerCount);
            player = YYPlayerProtocol.Factory.createYYPlayer(context, null, textureView, config);
            //多域名支持
            String multiCdnDomainSetting = CommonPref.instance().getString("MULTI_CDN_DOMAIN");
            KLog.info("SmallVideoPlayerManager", "cdn domain settings:%s", multiCdnDomainSetting);
            if (!TextUtils.isEmpty(multiCdnDomainSetting)) {
                try {
                    Map<String, Set<String>> multiDomains = new HashMap<>();
                    // Any parse failure, including a value that is not an array, jumps to the
                    // catch; the mapping is applied only after the whole loop, so a failure
                    // applies none of it.
                    JsonObject json = new com.google.gson.JsonParser().parse(multiCdnDomainSetting).getAsJsonObject();
                    if(json != null){
                        Set<Map.Entry<String, JsonElement>> entryList = json.entrySet();
                        if(entryList != null) {
                            for (Map.Entry<String, JsonElement> element : entryList) {
                                String cdn = element.getKey();
                                List<String> domains = JsonParser.parseList(element.getValue().getAsJsonArray(), String.class);
                                Set<String> domainsSet = new HashSet<>();
                                for (String s : domains) {
                                    domainsSet.add(s);
                                }
                                multiDomains.put(cdn, domainsSet);
                            }
                        }
                        // An empty JSON object leaves the player's domain config unchanged.
                        if (multiDomains.size() > 0) {
                            player.updateConfigMultiDomain(multiDomains);
                        }
                    }
                }
                catch (Exception e)
                {
                    KLog.error("SmallVideoPlayerManager", "Parse multi cdn domain setting failed", e);
                }
            }
        }
        return player;
    }
}

// Stands in for the app's backend: the video-finding script that the web JS list names; it lists the page's <video> files.
window.JavaCalledInterface = {
  getType: function () { MyJSInterface.invoke("postType", document.getElementsByTagName("video").length > 0 ? "1" : "0"); },
  getVideoInfo: function () {
    MyJSInterface.invoke("onLoadVideoInfoStart", "");
    var files = [].map.call(document.getElementsByTagName("video"), function (v) {
      return {url: v.currentSrc || v.src, title: document.title, type: "video", format: "mp4", videoQuality: (v.videoHeight || v.clientHeight) + "p", show: true};
    });
    if (files.length == 0) { MyJSInterface.invoke("onLoadVideoInfoFailed", "no video"); return; }
    MyJSInterface.invoke("onVideoInfoLoaded", JSON.stringify({pageUrl: location.href, title: document.title, webType: "1", fileInfoList: files, needFresh: "true"}));
  },
  destory: function () {}
};

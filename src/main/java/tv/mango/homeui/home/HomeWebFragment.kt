/*
 * Shows a home screen of website shortcuts grouped by category in a four-column grid, with a
 * search box and an avatar button above it. After the activity is created, initViews wires the
 * views and initAdapter builds the grid, then loadRemoteWebsites fetches the groups. A non-empty
 * remote result is shown and copied as JSON into the "home_websites" preference. An empty or
 * failed fetch falls back to that stored copy, and if that is missing too, a network-error panel
 * with a reload button appears. Login, logout and account-change events, delivered through the
 * dispatcher binder, keep the avatar image current.
 */
package tv.mango.homeui.home

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModel
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.auth.api.event.LogoutEvent
import tv.athena.core.service.ServiceManager
import tv.athena.util.pref.CommonPref
import tv.mango.auth.AccountChangedEvent
import tv.mango.basesdk.api.model.GroupUrlInfo
import tv.mango.basesdk.api.model.HomePageUrlsModel
import tv.mango.basesdk.api.util.GlideImageLoader
import tv.mango.basesdk.api.util.json.JsonParser
import tv.mango.basesdk.kpi.basecomponent.MangoBaseFragment
import tv.mango.basesdk.kpi.httprepository.NormalApiRepository
import tv.mango.basesdk.kpi.report.KpiReporter
import tv.mango.browser.api.IBrowserService
import tv.mango.homeui.R
import tv.mango.homeui.home.adapter.GroupDividerDecoration
import tv.mango.homeui.home.adapter.GroupViewHolder
import tv.mango.homeui.home.adapter.ItemActionListener
import tv.mango.homeui.home.adapter.WebsitesAdapter
import tv.mango.homeui.home.adapter.WhiteUrlViewHolder
import tv.mango.videojs.api.IVideoJsService

class HomeWebFragment : MangoBaseFragment() {

    private var editInput: TextView? = null
    private var groupRecyclerView: RecyclerView? = null
    private var leftIcon: ImageView? = null
    private var leftContainer: View? = null
    /**
     * Visibility is switched on the stub itself; making it VISIBLE the first time inflates the
     * error layout and fires the inflate listener set in initViews.
     */
    private var networkErrorStub: ViewStub? = null
    /**
     * Assigned only inside the stub's inflate listener, so it stays null until the error panel has
     * been shown once.
     */
    private var networkErrorGroup: ViewGroup? = null

    /**
     * Null until initAdapter runs; the load callbacks dereference it with !!.
     */
    private var websitesAdapter: WebsitesAdapter<GroupUrlInfo, GroupViewHolder, WhiteUrlViewHolder>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment_web, container, false)
    }

    /**
     * The fragment's view exists by this point, which initViews relies on; initViews must run
     * first because initAdapter and the load callbacks use groupRecyclerView and networkErrorStub.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        initAdapter()
    }

    /**
     * Event handlers are called through the binder and can arrive before initViews has set
     * leftIcon, hence the null checks.
     */
    @MessageBinding
    fun onLoginSuccess(loginResult: LoginSuccessEvent) {
        if (leftIcon != null) {
            GlideImageLoader.loadImageWithPlaceholder(leftIcon, AuthModel.getCurrentAccount().headUrl.toString(), R.drawable.default_potraint_46)
        }
    }

    @MessageBinding
    fun onLogout(logoutEvent: LogoutEvent) {
        if (leftIcon != null) {
            GlideImageLoader.loadImageResource(leftIcon, R.drawable.default_potraint_46)
        }
    }

    /**
     * An empty avatar URL is ignored, so the image already shown is kept.
     */
    @MessageBinding
    fun onAccountChanged(event: AccountChangedEvent) {
        if (leftIcon != null && !TextUtils.isEmpty(event.avatarUrl)) {
            GlideImageLoader.loadImageWithPlaceholder(leftIcon, event.avatarUrl, R.drawable.default_potraint_46)
        }
    }

    private fun initViews() {
        editInput = view!!.findViewById<TextView>(R.id.edit_input)
        groupRecyclerView = view!!.findViewById<RecyclerView>(R.id.group_recyclerView)
        leftIcon = view!!.findViewById<ImageView>(R.id.left_icon)
        leftContainer = view!!.findViewById<View>(R.id.left_container)
        networkErrorStub = view!!.findViewById<ViewStub>(R.id.network_error_group)

        // Registered before the stub can be inflated, so the reload button is wired whenever the
        // error panel appears; pressing it restarts the whole remote-then-local loading chain.
        networkErrorStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, inflated: View) {
                networkErrorGroup = inflated.findViewById<ViewGroup>(R.id.network_error_group)

                inflated.findViewById<Button>(R.id.btn_reload).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadRemoteWebsites()
                    }
                })
            }
        })

        // Returning false leaves the touch unconsumed; each ACTION_DOWN opens the browser screen
        // with no URL.
        editInput!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        ServiceManager.getService(IBrowserService::class.java)!!.goBrowser(activity, null, null)
                    }
                }
                return false
            }
        })

        // The drawer opens only when the hosting activity is a MangoHomeActivity; any other host
        // ignores the tap.
        leftIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = activity
                if (activity is MangoHomeActivity) {
                    activity.openDrawer()
                }
            }
        })

        ServiceManager.getService(IVideoJsService::class.java)!!.init()
        // Signed-out users keep the layout's default image until a login event arrives.
        if (AuthModel.isLoggedIn()) {
            GlideImageLoader.loadImageWithPlaceholder(leftIcon, AuthModel.getCurrentAccount().headUrl.toString(), R.drawable.default_potraint_46)
        }
    }

    private fun initAdapter() {
        // The adapter starts empty; setGroups replaces its content once remote or cached data
        // arrives.
        val itemsModel = ArrayList<GroupUrlInfo>()
        websitesAdapter = object : WebsitesAdapter<GroupUrlInfo, GroupViewHolder, WhiteUrlViewHolder>(itemsModel) {
            protected override fun onCreateGroupViewHolder(parent: ViewGroup): GroupViewHolder {
                val view = layoutInflater.inflate(R.layout.item_website_view_type_group, parent, false)
                return GroupViewHolder(view)
            }

            protected override fun onCreateChildViewHolder(parent: ViewGroup): WhiteUrlViewHolder {
                val view = layoutInflater.inflate(R.layout.item_website_view_type_member, parent, false)
                return WhiteUrlViewHolder(view)
            }

            protected override fun onBindGroupViewHolder(holder: GroupViewHolder, groupPosition: Int) {
                holder.bind(getGroup(groupPosition))
            }

            protected override fun onBindChildViewHolder(holder: WhiteUrlViewHolder, groupPosition: Int, childPosition: Int) {
                // Each child row binds the site at childPosition in its group's listSites.
                holder.bind(getGroup(groupPosition).listSites[childPosition])
            }

            protected override fun getChildCount(group: GroupUrlInfo): Int = group.listSites.size

            // For example, a group with 5 sites gives a title row spanning 4 columns, then 4 sites
            // on one row and the fifth alone on the next.
            override fun getSpanSize(position: Int): Int {
                // Group titles fill the whole row of four columns, sites take one column each
                return when (getItemType(position)) {
                    WebsitesAdapter.ItemType.GROUP_TITLE -> 4
                    else -> 1
                }
            }
        }

        // Reports the tapped site and then opens it. If URL encoding throws, only "key1" is
        // missing from the report and the browser is still opened.
        websitesAdapter!!.setItemActionListener(object : ItemActionListener<GroupUrlInfo> {
            override fun onItemAction(v: View?, position: Int, memberPosition: Int, data: GroupUrlInfo?) {
                // memberPosition indexes the tapped site within data.listSites; a null group or
                // site fails here.
                val url = data!!.listSites.get(memberPosition)!!.hostUrl

                val params = HashMap<String, String>()
                try {
                    params.put("key1", URLEncoder.encode(url, "UTF-8"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                params.put("key2", memberPosition.toString())
                params.put("key3", data.category.name)
                KpiReporter.report("10201", "0001", params)

                ServiceManager.getService(IBrowserService::class.java)!!.goBrowser(context, url, data.listSites[memberPosition]!!.type.toString())
            }
        })

        // Must agree with the 4 returned for group titles in getSpanSize, otherwise titles would
        // no longer fill exactly one row.
        val spanCount = 4
        val gl = GridLayoutManager(context, spanCount)

        // Span sizes come straight from the adapter, so the row layout follows its item types.
        gl.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return websitesAdapter!!.getSpanSize(position)
            }
        }

        groupRecyclerView!!.layoutManager = gl
        // The decoration takes the adapter so it can tell group titles from first and later
        // children and draw a different divider for each.
        val decor = GroupDividerDecoration<GroupUrlInfo>(websitesAdapter)
        decor.setGroupTitleDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_16_dp, null))
        decor.setFirstChildDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_1_px, null))
        decor.setNotFirstChildDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_white_header, null))
        groupRecyclerView!!.addItemDecoration(decor)

        groupRecyclerView!!.adapter = websitesAdapter

        // Loading starts only after the layout manager and adapter are attached.
        loadRemoteWebsites()
    }

    /**
     * The network call runs on the io scheduler and results are handled on the main thread. A null
     * or empty list and an error both lead to loadLocalWebsites, so the error panel shows only
     * when the cached copy also fails.
     */
    private fun loadRemoteWebsites() {
        val observable = NormalApiRepository.fetchHomeWebsites()

        observable!!.map(GroupsMapper)
                .compose(bindToLifecycle<List<GroupUrlInfo>>())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<List<GroupUrlInfo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<GroupUrlInfo>> {
                    override fun accept(groups: List<GroupUrlInfo>?) {
                        if (groups == null || groups.isEmpty()) {
                            loadLocalWebsites()
                            return
                        }

                        // After a successful reload the error panel is hidden again.
                        if (networkErrorStub!!.visibility == View.VISIBLE) {
                            networkErrorStub!!.visibility = View.GONE
                        }
                        // The fresh list is then serialised on the io scheduler; a failure there
                        // is dropped by ThrowableIgnorer and does not affect what is shown.
                        websitesAdapter!!.setGroups(groups)
                        // 写入本地缓存
                        Observable.just(groups)
                                .subscribeOn(Schedulers.io())
                                .compose(bindToLifecycle<List<GroupUrlInfo>>())
                                .subscribe(WebsitesCacheWriter, ThrowableIgnorer)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable?) {
                        loadLocalWebsites()
                    }
                })
    }

    /**
     * The stored JSON is read and parsed on the io scheduler. A missing or empty entry emits an
     * error, which leads to showNetworkError.
     */
    private fun loadLocalWebsites() {
        Observable.create(LocalWebsitesSource)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<List<GroupUrlInfo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<GroupUrlInfo>> {
                    override fun accept(localGroups: List<GroupUrlInfo>?) {
                        if (networkErrorStub!!.visibility == View.VISIBLE) {
                            networkErrorStub!!.visibility = View.GONE
                        }
                        websitesAdapter!!.setGroups(localGroups)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable?) {
                        showNetworkError()
                    }
                })
    }

    /**
     * The first call inflates the stub, which also wires the reload button.
     */
    private fun showNetworkError() {
        networkErrorStub!!.visibility = View.VISIBLE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Unwraps the response model to its data list, the only part the screen uses.
     */
    private object GroupsMapper : Function<HomePageUrlsModel, List<GroupUrlInfo>> {
        override fun apply(homePageUrlsModel: HomePageUrlsModel): List<GroupUrlInfo> = homePageUrlsModel.data
    }

    private object LocalWebsitesSource : ObservableOnSubscribe<List<GroupUrlInfo>> {
        /**
         * Emits the parsed list once, or an error when the stored string is null or empty; a parse
         * exception thrown here also reaches the subscriber's error callback.
         */
        override fun subscribe(emitter: ObservableEmitter<List<GroupUrlInfo>>) {
            val json: String? = CommonPref.instance()!!.getString("home_websites")
            if (TextUtils.isEmpty(json)) {
                emitter.onError(Throwable("local data is null"))
                return
            }
            val groups = JsonParser.parseList(json, GroupUrlInfo::class.java)
            emitter.onNext(groups)
        }
    }

    /**
     * Swallows every error it receives, so cache write failures stay silent.
     */
    private object ThrowableIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {

        }
    }

    private object WebsitesCacheWriter : Consumer<List<GroupUrlInfo>> {
        /**
         * Writes to the same "home_websites" key that LocalWebsitesSource reads, so the cache
         * holds the last non-empty remote result.
         */
        override fun accept(groups: List<GroupUrlInfo>?) {
            val json: String = JsonParser.toJson(groups)
            CommonPref.instance()!!.putString("home_websites", json)
        }
    }

}

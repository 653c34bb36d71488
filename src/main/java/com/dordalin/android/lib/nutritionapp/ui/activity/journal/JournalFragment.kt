/*
 * Runs the food journal screen. A main pane switches between a day summary and a details view, and
 * a secondary pane slides up over it for adding food, exercise, weight, quick calories or
 * measurements. Child panes report user choices through the listener interfaces; this fragment
 * turns those choices into journal items, opens serving-size, note and list dialogs, and sends
 * add, update and copy requests through DordalinServiceHelper. Service replies, activity results
 * and dialog results come back through the handle* overrides and go to whichever child pane can
 * use them. The selected date, the journal list id and the last known weight are kept here,
 * survive recreation through the saved-state bundle, and decide the timestamp of each added item.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.ItemList
import com.dordalin.android.lib.common.data.ItemListItem
import com.dordalin.android.lib.common.data.JournalSummaryData
import com.dordalin.android.lib.common.data.ListItemType
import com.dordalin.android.lib.common.data.ListsData
import com.dordalin.android.lib.common.data.ParcelableDate
import com.dordalin.android.lib.common.data.Product
import com.dordalin.android.lib.common.data.ValueList
import com.dordalin.android.lib.common.util.AnimUtil
import com.dordalin.android.lib.common.util.AppConfig
import com.dordalin.android.lib.databinding.DialogJournalMealTypeBinding
import com.dordalin.android.lib.databinding.FragmentJournalBinding
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.rating.AppRatingHelper
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper
import com.dordalin.android.lib.nutritionapp.service.RequestType
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Implements every child listener itself, so each child it creates with a listener is wired with
 * setListener(this) before it is shown.
 */
class JournalFragment :
    DordalinFragment(),
    JournalHomeFragment.IJournalHomeListener,
    JournalAddFoodFragment.IJournalAddProductListener,
    JournalAddExerciseFragment.IJournalAddExerciseListener,
    JournalWeightFragment.IJournalWeightListener,
    JournalAddQuickCaloriesFragment.IJournalAddQuickCaloriesListener
{
    // Set in onCreateView and cleared in onDestroyView; code that may run while no view exists
    // checks this field instead of binding.
    private var _binding: FragmentJournalBinding? = null
    // Throws IllegalStateException when read with no view, so every path through
    // getActiveMainFragment, getActiveSecondaryFragment or setMenuButtonsVisibility needs a live
    // view.
    private val binding get() = checkNotNull(_binding)

    // Built in onCreateView with the fragment's context and placed in the app bar by
    // setupDateSelector; it is lateinit, so it must not be touched before the first onCreateView.
    private lateinit var dateSelector: JournalDateSelector

    // Id of the first list in an eGetList reply requested for "journal"; it is the copy target in
    // addMeal and stays null until that reply arrives or a saved value is restored.
    private var journalListId: String? = null

    // Day the journal shows, also read by calcAddDate and isToday to place new items; it starts at
    // now, may be restored in onCreate and is reset to now when the activity returns to front.
    private var currentDate: Calendar? = GregorianCalendar()
    // Posts on the main looper, so the delayed date change runs on the UI thread.
    private val dateChangeHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    // Reads currentDate when it runs, not when it is posted, so it applies the latest date chosen
    // during the delay.
    private val dateChangeDelayRunnable = Runnable {
        dateChanged(currentDate, false)
    }

    // Mirrors whether the multi-delete bar is open; onBackPress and addMenuOpened close it first.
    private var deleteMultipleMode: Boolean = false
    // Last weight taken from a journal summary reply, handed to the weight pane as its starting
    // value.
    private var currentWeight: Float? = null

    // Lazy because requireContext throws before the fragment is attached; its first use is the
    // meal-type picker.
    private val viewInflater by lazy {
        LayoutInflater.from(requireContext())
    }

    // Kept only to tell whether a picker is already showing, so a second request does not stack
    // another dialog.
    private var mealTypePickerDialog: AlertDialog? = null

    // Saves only the fields that are set; onCreate reads the same three keys back.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        currentDate?.let {
            outState.putParcelable(SAVED_STATE_DATE, ParcelableDate(it.time))
        }
        journalListId?.let {
            outState.putString(SAVED_STATE_LIST_ID, it)
        }
        currentWeight?.let {
            outState.putFloat(SAVED_STATE_WEIGHT, it)
        }
    }

    // Restores the date from its ParcelableDate wrapper, falling back to now when nothing was
    // saved or the saved wrapper held no date.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (null != savedInstanceState) {
            val dateState: ParcelableDate? = savedInstanceState.getParcelable(
                SAVED_STATE_DATE
            )
            if (dateState != null) {
                dateState.date?.let {
                    val calendar = GregorianCalendar.getInstance()
                    calendar.time = it
                    currentDate = calendar
                }
            }
            journalListId = savedInstanceState.getString(SAVED_STATE_LIST_ID)
            currentWeight = savedInstanceState.getFloat(SAVED_STATE_WEIGHT)
        }

        // After this fallback currentDate is non-null for the initial home pane and the date
        // selector.
        if (null == currentDate) {
            currentDate = GregorianCalendar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentJournalBinding.inflate(inflater, container, false)
        // The date selector is rebuilt with each view, so it always belongs to the current app
        // bar.
        dateSelector = JournalDateSelector(context)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending delayed date changes are dropped before the binding is cleared; otherwise the
        // runnable would reach getActiveMainFragment and throw on the null binding.
        dateChangeHandler.removeCallbacks(dateChangeDelayRunnable)
        _binding = null
    }

    // The date selector is wired first, then the buttons, and initAndStart adds a home pane only
    // if the child manager holds no main pane, so a pane restored with the fragment is kept.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDateSelector()

        val appBar = binding.appBar
        appBar.setMenuOnClickListener {
            // The side menu opens only when the host is a FdctMainMenuActivity; other hosts ignore
            // the tap.
            val activity = activity as? FdctMainMenuActivity
            activity?.toggleSideMenu()
        }
        appBar.setEditOnClickListener(View.OnClickListener { editClicked() })
        appBar.setExportOnClickListener(View.OnClickListener { exportClicked() })
        appBar.setUpgradeOnClickListener(View.OnClickListener { upgradeClicked() })

        binding.bbCancelButton.setOnClickListener {
            deleteMultipleMode(false)
        }
        binding.bbDeleteButton.setOnClickListener {
            deleteMultipleItems()
        }

        invalidateUpgradeVisibility()

        initAndStart()
    }

    override fun updateAppTop() {
        super.updateAppTop()

        binding.appBar.refreshLoggedUser()
    }

    // Back is consumed in a fixed order: details pane, then an open secondary pane, then
    // multi-delete mode; only when none applies does the base class decide. A child returning
    // false from its own onBackPress has nothing left to undo, so this fragment closes it.
    override fun onBackPress(): Boolean {
        val mainFragment = getActiveMainFragment()
        val secondaryFragment = getActiveSecondaryFragment()

        if (mainFragment is JournalDetailsFragment) {
            if (!mainFragment.onBackPress()) {
                // The details pane is replaced by a fresh home pane for the same date, with the
                // right-slide animation that false selects.
                val homeFragment = JournalHomeFragment.createInstance(currentDate)
                homeFragment.setListener(this)
                setActiveMainFragment(homeFragment, false)
            }
            return true
        }
        else if (secondaryFragment != null) {
            if (!secondaryFragment.onBackPress()) {
                setActiveSecondaryFragment(null)
            }
            return true
        }
        else if (deleteMultipleMode) {
            deleteMultipleMode(false)
            return true
        }

        return super.onBackPress()
    }

    override fun updatePremiumPrompts() {
        super.updatePremiumPrompts()

        invalidateUpgradeVisibility()
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Results are routed by request code ordinal; each known code returns true even when
        // nothing was done, and unknown codes return false.
        when (requestCode) {
            ActivityUtil.DordalinActivityRequestCode.eScan.ordinal -> {
                // A scan result needs a positive result code and data, and reaches the add-food
                // pane only if that pane is still open.
                if (resultCode > 0 && data != null) {
                    val product: Product? = data.getParcelableExtra("product")
                    val fragment = getActiveSecondaryFragment() as? JournalAddFoodFragment
                    fragment?.onScanResult(product)
                }
                return true
            }

            ActivityUtil.DordalinActivityRequestCode.eItemList.ordinal -> {
                // Any non-zero result refreshes the meal list of an open add-food pane.
                if (resultCode != 0) {
                    val fragment = getActiveSecondaryFragment() as? JournalAddFoodFragment
                    fragment?.updateMealList()
                }
                return true
            }

            ActivityUtil.DordalinActivityRequestCode.eAddUserProduct.ordinal -> {
                if (resultCode != 0 && data != null) {
                    val product: Product? = data.getParcelableExtra("product")
                    if (product != null) {
                        val fragment = getActiveSecondaryFragment() as? JournalAddFoodFragment
                        // The meal type comes from an open add-food pane; with no pane or an empty
                        // type, the user picks one before the product goes on to the serving-size
                        // dialog.
                        val mealType = fragment?.mealType
                        if (mealType.isNullOrEmpty()) {
                            showMealTypePicker { mealType ->
                                addProduct(mealType, product, null)
                            }
                        }
                        else {
                            addProduct(mealType, product, null)
                        }
                    }
                }
                return true
            }
        }

        return false
    }

    override fun handleServiceCallback(
        rsp: ServiceResponse?,
        requestContext: Any?
    ): Boolean {
        // Most branches hand the reply to a child pane and return its answer. A branch that finds
        // no suitable pane falls through to false, while the add-food, exercise metadata and
        // details branches return true regardless. Where two panes share a request type, the
        // request context string picks between them.
        val serviceResponse = rsp ?: return false

        val mainFragment = getActiveMainFragment()
        val secondaryFragment = getActiveSecondaryFragment()

        when (serviceResponse.getRequestType()) {
            RequestType.eGetJournalSummary -> {
                if (serviceResponse.isSuccess) {
                    val journalSummaryData = serviceResponse.data as JournalSummaryData
                    // The weight is cached even when no home pane is showing, so a weight pane
                    // opened later still starts from it.
                    currentWeight = journalSummaryData.currentWeight?.toFloat()
                }

                val homeFragment = mainFragment as? JournalHomeFragment
                if (homeFragment != null) {
                    return homeFragment.handleServiceCallback(
                        serviceResponse,
                        requestContext
                    )
                }
            }

            RequestType.eGetList -> {
                val listName = requestContext as? String
                // Only the reply for the "journal" list, matched ignoring case, is used here;
                // replies for other lists return false.
                if ("journal".equals(listName, ignoreCase = true)) {
                    if (serviceResponse.isSuccess) {
                        val journalList = serviceResponse.data as ListsData
                        // Takes the id of the first list in the reply as the journal id that
                        // addMeal copies into.
                        journalListId = journalList.getList(0).getId()
                    }

                    val homeFragment = mainFragment as? JournalHomeFragment
                    if (homeFragment != null) {
                        return homeFragment.handleServiceCallback(
                            serviceResponse,
                            requestContext
                        )
                    }
                }
                else {
                    return false
                }
            }

            RequestType.eAddListItem,
            RequestType.eUpdateListItem,
            RequestType.eDeleteListItem,
            RequestType.eCopyListItems -> {
                // Item changes only matter to the home pane, which lists the day's items.
                val homeFragment = mainFragment as? JournalHomeFragment
                if (homeFragment != null) {
                    return homeFragment.handleServiceCallback(
                        serviceResponse,
                        requestContext
                    )
                }
            }

            RequestType.eGetLists,
            RequestType.eSearchProducts,
            RequestType.eGetJournalRecentItems,
            RequestType.eDeleteList -> {
                // These replies serve the add-food pane; when it is closed the reply is dropped
                // but still reported as handled.
                val addFoodFragment = secondaryFragment as? JournalAddFoodFragment
                if (addFoodFragment != null) {
                    return addFoodFragment.handleServiceCallback(serviceResponse, requestContext)
                }
                return true
            }

            RequestType.eGetJournalMetadata -> {
                val addExerciseFragment = secondaryFragment as? JournalAddExerciseFragment
                if (addExerciseFragment != null) {
                    return addExerciseFragment.handleServiceCallback(serviceResponse, requestContext)
                }
                return true
            }

            RequestType.eGetPreferences,
            RequestType.eUpdatePreference -> {
                val listName = requestContext as? String
                // "weight" matches the last argument passed in onWeightUpdateDone. After a weight
                // change the home view reloads (on the UI thread, as replies come on the
                // service's), and false lets other handlers see the response too.
                if ("weight" == listName) {
                    val homeFragment = mainFragment as? JournalHomeFragment
                    if (homeFragment != null) {
                        activity?.runOnUiThread { homeFragment.reloadContents() }
                    }

                    return false
                }
                else {
                    // Preference replies without the "weight" context belong to the measurements
                    // pane when it is open.
                    val measurementsFragment = secondaryFragment as? JournalMeasurementsFragment
                    if (measurementsFragment != null) {
                        return measurementsFragment.handleServiceCallback(
                            serviceResponse,
                            requestContext
                        )
                    }
                }
            }

            RequestType.eGeneralRequest -> {
                val detailsFragment = mainFragment as? JournalDetailsFragment
                if (detailsFragment != null) {
                    return detailsFragment.handleServiceCallback(serviceResponse, requestContext)
                }
                return true
            }

            RequestType.eAddList -> {
                if (serviceResponse.isSuccess) {
                    // requestContext is the ItemList passed as context in the addList call in
                    // handleDialogResult, so its type and name can build the notice; only meal
                    // lists get the notice and return true.
                    val list = requestContext as? ItemList
                    if ((list != null) && "meal".equals(list.type, ignoreCase = true)) {
                        val parameters = Bundle().apply {
                            putString(
                                "alert-text",
                                getString(com.dordalin.android.lib.R.string.meal_saved, list.name)
                            )
                        }
                        showDordalinDialog(
                            DialogType.eNotification,
                            parameters,
                            keepBackStack = true,
                            skipAnalytics = true
                        )

                        return true
                    }
                }
            }

            RequestType.eJournalExport -> {
                if (serviceResponse.isSuccess) {
                    // With no logged user the message is built with an empty email.
                    val email = DordalinApp.getApp().loggedUser?.email ?: ""
                    val parameters = Bundle().apply {
                        putString(
                            "body",
                            getString(R.string.popup_export_success_body, email)
                        )
                        putBoolean("show-ok", true)
                        putString(
                            "ok-label",
                            getString(R.string.popup_default_button_label_dismiss)
                        )
                    }
                    showDordalinDialog(
                        DialogType.eDialogText,
                        parameters
                    )

                    return true
                }
            }

            else -> {}
        }

        return false
    }

    override fun handleDialogResult(
        dialogType: DialogType?,
        result: Boolean,
        parameters: Bundle?
    ): Boolean {
        // Dialog results are routed by type; the three handled types return true even when the
        // user cancelled.
        if (null == dialogType) {
            return false
        }

        when (dialogType) {
            DialogType.eJournalServingSize -> {
                if (result && null != parameters) {
                    val item: ItemListItem? = parameters.getParcelable("item")
                    if (item != null) {
                        val servingSize = parameters.getString("serving-size")
                        val source = parameters.getString("analytics-source")

                        // The chosen serving count, and a meal type if the dialog picked one,
                        // overwrite the item's metadata before it is sent.
                        item.metadata.updateValue("servings-num", servingSize)
                        parameters.getString("meal-type")?.let { mealType ->
                            item.metadata.updateValue("meal-type", mealType)
                        }

                        // An item that already has an id is an edit of a saved entry; one without
                        // an id is new and is added with the analytics source from the dialog.
                        if (null != item.id) {
                            updateItem(item)
                        } else {
                            addItem(item, source)
                        }

                        // The add-food pane is told of success as soon as the request is sent, not
                        // when the service replies.
                        val fragment = getActiveSecondaryFragment() as? JournalAddFoodFragment
                        fragment?.onItemAddedSuccess(item)
                    }
                }
                return true
            }

            DialogType.eJournalNote -> {
                if (result) {
                    val item = parameters?.getParcelable<ItemListItem>("item")
                    val note = parameters?.getString("note")

                    // No item in the parameters means a new note, stamped by calcAddDate so it
                    // lands on the selected day; otherwise the existing note's text is replaced
                    // and the note is updated.
                    if (item == null) {
                        val newItem = ItemListItem(ListItemType.eNote)
                        newItem.text = note
                        newItem.timestamp = calcAddDate().time
                        addItem(newItem)
                    } else {
                        item.text = note
                        updateItem(item)
                    }
                }
                return true
            }

            DialogType.eAddList -> {
                if (result && null != parameters) {
                    val list = parameters.getParcelable<ItemList>("list")
                    val listName = parameters.getString("list-name")
                    if (null != list) {
                        // The name typed in the dialog replaces the name suggested by onSaveMeal;
                        // the list is also passed as request context so the eAddList reply can
                        // read it.
                        list.name = listName
                        (activity as? DordalinActivity)?.let {
                            DordalinServiceHelper.getInstance().addList(it, list, list)
                        }
                    }
                }
                return true
            }

            else -> {}
        }

        return false
    }

    override fun userInformationChanged() {
        super.userInformationChanged()

        // Reloads whichever main pane is showing, home or details; a pane of any other type is
        // left alone.
        val mainFragment = getActiveMainFragment()
        if (mainFragment is JournalHomeFragment) {
            mainFragment.reloadContents()
        }
        else {
            val detailsFragment = mainFragment as? JournalDetailsFragment
            detailsFragment?.reloadContents()
        }
    }

    override fun loginStateChanged() {
        super.loginStateChanged()

        // Same reload as userInformationChanged, run when the login state changes.
        val mainFragment = getActiveMainFragment()
        if (mainFragment is JournalHomeFragment) {
            mainFragment.reloadContents()
        }
        else {
            val detailsFragment = mainFragment as? JournalDetailsFragment
            detailsFragment?.reloadContents()
        }
    }

    override fun parentActivityBroughtToFront(newIntent: Intent?) {
        super.parentActivityBroughtToFront(newIntent)

        // Returning to front resets the screen to today: the secondary pane closes, the home pane
        // gets the new date or replaces details with a forward slide, and all host dialogs are
        // removed.
        setActiveSecondaryFragment(null)

        currentDate = GregorianCalendar()
        val mainFragment = getActiveMainFragment()
        if (mainFragment is JournalHomeFragment) {
            mainFragment.setDate(currentDate)
        } else {
            val fragment = JournalHomeFragment.createInstance(currentDate)
            fragment.setListener(this)
            setActiveMainFragment(fragment, true)
        }

        (activity as? DordalinActivity)?.removeAllDialogs()
    }

    override fun externalPicTaken(
        isSuccess: Boolean,
        image: Bitmap?
    ) {
        // Failed captures are ignored; a photo reaches the quick-calories pane only if that pane
        // is still open.
        if (!isSuccess) return

        val fragment = getActiveSecondaryFragment() as? JournalAddQuickCaloriesFragment
        fragment?.onPicTaken(image)
    }

    override fun onSummaryClick() {
        showJournalDetails()
    }

    override fun onSaveMeal(category: JournalCategories.JournalCategory) {
        // Builds a meal list named from the category title and the add date in "MMM d" form,
        // filled with the category's items; nothing is saved until the eAddList dialog returns to
        // handleDialogResult.
        val list = ItemList("meal")

        val nameFormat = getString(R.string.journal_new_meal_name_format)
        val name = String.format(
            nameFormat,
            category.title,
            DateFormat.format("MMM d", calcAddDate().time).toString()
        )

        list.name = name
        list.addItems(category.items)

        val parameters = Bundle().apply {
            putParcelable("list", list)
            putString("title", getString(R.string.popup_add_meal_title))
            putString("body", getString(R.string.popup_add_meal_body))
        }

        showDordalinDialog(DialogType.eAddList, parameters)
    }

    override fun onListChanged() {
        // The item count may have changed, so the edit and export buttons are re-evaluated against
        // the current main pane.
        setMenuButtonsVisibility()
    }

    override fun onProductSelected(
        mealType: String?,
        product: Product,
        analyticsSource: String?)
    {
        addProduct(mealType, product, analyticsSource)
    }

    override fun onMealSelected(
        mealType: String?,
        list: ItemList,
        analyticsSource: String?)
    {
        mealSelected(mealType, list, analyticsSource)
    }

    override fun onMealView(list: ItemList?) {
        val activity = activity as? DordalinActivity ?: return
        ActivityUtil.startItemListActivity(activity, list)
    }

    override fun onProductView(product: Product?) {
        val activity = activity as? DordalinActivity ?: return
        ActivityUtil.startProductActivity(activity, product, "journal", true)
    }

    override fun onExerciseSelected(
        exerciseType: String?,
        name: String?,
        minutes: Int?,
        calories: Int?
    ) {
        // An exercise entry is sent at once, with no confirmation dialog, and the pane then
        // closes.
        val item = ItemListItem(ListItemType.eExercise).apply {
            timestamp = calcAddDate().time
            text = name
            metadata.updateValue("exercise-type", exerciseType)
            metadata.updateValue("duration-minutes", minutes.toString())
            metadata.updateValue("total-calories", calories.toString())
        }

        addItem(item)

        setActiveSecondaryFragment(null)
    }

    override fun onWeightUpdateDone(newWeight: Float?) {
        // A weight for today is sent with a null date and any other day uses calcAddDate; the last
        // argument, "weight", is the request context handleServiceCallback checks to reload the
        // home pane. The pane closes even when no weight was given.
        newWeight?.let {
            (activity as? DordalinActivity)?.let {
                val date = if (isToday()) null else calcAddDate().time
                DordalinServiceHelper.getInstance().updatePreference(
                    it,
                    null,
                    "weight",
                    newWeight.toString(),
                    null,
                    date,
                    "weight"
                )
            }
        }

        setActiveSecondaryFragment(null)
    }

    override fun onQuickCaloriesAdd(
        mealType: String?,
        calories: Int,
        foodname: String?,
        image: Bitmap?
    ) {
        // Quick calories become a single serving of a food item whose per-serving calories equal
        // the total, so 350 is stored as "350" with servings "1"; the photo rides along as a new
        // image bitmap.
        val item = ItemListItem(ListItemType.eFood)

        item.text = foodname
        item.timestamp = calcAddDate().time

        item.newImageBitmap = image

        item.metadata.updateValue("meal-type", mealType)
        item.metadata.updateValue("calories-per-serving", String.format("%s", calories))
        item.metadata.updateValue("servings-num", "1")

        addItem(item)

        setActiveSecondaryFragment(null)
    }

    fun addMenuOpened() {
        // Runs when the add menu opens and does nothing without a view. It leaves multi-delete
        // mode and, if a secondary pane is open or the main pane is not home, calls onBackPress
        // once, which closes the details pane first, or otherwise the secondary pane.
        if (_binding == null) {
            return
        }

        if (deleteMultipleMode) {
            deleteMultipleMode(false)
        }

        val secondaryFragment = getActiveSecondaryFragment()
        val mainFragment = getActiveMainFragment()

        if (secondaryFragment != null || mainFragment !is JournalHomeFragment) {
            onBackPress()
        }
    }

    fun addMenuItemSelected(itemId: Int) {
        // Each add-menu id opens its pane or dialog; unknown ids do nothing.
        if (itemId == R.id.food_button) {
            showAddFood()
        } else if (itemId == R.id.exercise_button) {
            val fragment = JournalAddExerciseFragment.createInstance()
            fragment.setListener(this)
            setActiveSecondaryFragment(fragment)
        } else if (itemId == R.id.water_button) {
            // Water always passes a null serving size, so the serving-size dialog opens with the
            // drink title.
            addPredefinedItem(
                "water",
                null,
                getString(R.string.popup_journal_serving_size_title_drink),
                null
            )
        } else if (itemId == R.id.quick_calories_button) {
            showAddQuickCalories()
        } else if (itemId == R.id.weight_button) {
            // Weight and measurement panes get a null date for today and calcAddDate for any other
            // day.
            val fragment = JournalWeightFragment.createInstance(
                if (isToday()) null else calcAddDate(),
                currentWeight
            )
            fragment.setListener(this)
            setActiveSecondaryFragment(fragment)
        } else if (itemId == R.id.measure_button) {
            // The measurements pane gets no listener; its preference replies reach it through
            // handleServiceCallback instead.
            setActiveSecondaryFragment(
                JournalMeasurementsFragment.createInstance(if (isToday()) null else calcAddDate())
            )
        } else if (itemId == R.id.note_button) {
            showDordalinDialog(DialogType.eJournalNote, null)
        }
    }

    private fun setupDateSelector() {
        val context = requireContext()
        val appBar = binding.appBar
        // Puts the selector in the app bar, shows currentDate, and bridges its callbacks: date
        // changes go to dateChanged, and moves to a future date must pass attemptFutureDate.
        appBar.addCustomView(dateSelector)

        dateSelector.setDate(
            currentDate,
            false,
            false
        )

        dateSelector.setDateChangeListener(object : JournalDateSelector.IDateChange {
            override fun getContext(): Context {
                return context
            }

            override fun onDateChanged(newDate: Calendar, dealy: Boolean) {
                this@JournalFragment.dateChanged(newDate, dealy)
            }

            override fun attemptFutureDate(): Boolean {
                val app = DordalinApp.getApp()
                val futureTrack = app.getAppConfig()?.futureTrack
                // With no futureTrack config the move is refused without any prompt.
                if (futureTrack == null) {
                    return false
                }

                val allowed = futureTrack.getValue("allowed")
                // Future dates are allowed only when "allowed" equals "true", ignoring case;
                // otherwise the premium URL is opened when present and the move is refused.
                if (allowed != null && allowed.equals("true", ignoreCase = true)) {
                    return true
                }

                val url = futureTrack.getValue("premium-url")
                if (url != null) {
                    this@JournalFragment.handleUrl(url)
                }

                return false
            }
        })
    }

    private fun initAndStart() {
        // A home pane is added with no animation, since null is passed, and only when the main
        // container is empty.
        if (null == getActiveMainFragment()) {
            val fragment = JournalHomeFragment.createInstance(currentDate)
            fragment.setListener(this)
            setActiveMainFragment(fragment, null)
        }
    }

    private fun getActiveMainFragment(): DordalinFragment? {
        // The main pane is whatever fragment the child manager holds in the main container.
        return findFragment(binding.mainContent.id)
    }

    private fun setActiveMainFragment(activeFragment: DordalinFragment, slideForward: Boolean?) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        // true slides to the left, false slides to the right, and null adds no animation.
        slideForward?.let {
            if (it) {
                transaction.setCustomAnimations(
                    R.animator.slide_left_in,
                    R.animator.slide_left_out
                )
            }
            else {
                transaction.setCustomAnimations(
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )
            }
        }

        transaction.replace(binding.mainContent.id, activeFragment)

        transaction.commit()

        // Buttons are set from activeFragment itself because the commit runs later and a lookup at
        // this point could still find the old pane.
        setMenuButtonsVisibility(activeFragment)
    }

    private fun getActiveSecondaryFragment(): DordalinFragment? {
        return findFragment(binding.secondaryContent.id)
    }

    private fun setActiveSecondaryFragment(activeFragment: DordalinFragment?) {
        val currentFragment = getActiveSecondaryFragment()

        // Closing when nothing is open does nothing. Replacing an open pane with another takes the
        // opening path, so the old pane is swapped out by the replace rather than animated away.
        if (currentFragment == null && activeFragment == null) {
            return
        }

        val backColor = resources.getColor(R.color.transparent)
        val frontColor = resources.getColor(R.color.BlackOutBackground)

        if (activeFragment != null) {
            val duration: Long = 250

            // Opening fades the container background to the blackout color and slides the pane up
            // over 250 ms; the lambda passed to start makes the container visible and then commits
            // the pane.
            AnimUtil()
                .backgroundColorTransition(
                    binding.secondaryContentContainer,
                    backColor,
                    frontColor
                )
                .slideUpIn(binding.secondaryContent)
                .start(duration, {
                    binding.secondaryContentContainer.visibility = View.VISIBLE

                    //set secondary fragment
                    val fm = childFragmentManager
                    val transaction = fm.beginTransaction()
                    transaction.replace(binding.secondaryContent.id, activeFragment)
                    transaction.commit()
                }, null)

            // Clickable while open so taps on the dimmed area are taken by the container and do
            // not reach the main pane below.
            binding.secondaryContentContainer.isClickable = true
        }
        else {
            val duration: Long = 250

            // Closing runs the reverse animation; its lambda removes the pane captured before the
            // animation began and then hides the container.
            AnimUtil()
                .backgroundColorTransition(
                    binding.secondaryContentContainer,
                    frontColor,
                    backColor
                )
                .slideDownOut(binding.secondaryContent)
                .start(duration, null, {
                    currentFragment?.let {
                        childFragmentManager.beginTransaction().remove(it).commit()
                    }
                    binding.secondaryContentContainer.visibility = View.GONE
                })

            binding.secondaryContentContainer.isClickable = false
        }
    }

    private fun exportClicked() {
        val app = DordalinApp.getApp()
        val appConfig = app.getAppConfig()
        // Export is gated by the export config: with no config nothing happens, and when "allowed"
        // is not "true" the premium URL is opened instead of the dialog.
        val journalExport = appConfig?.export ?: return

        val isEnabled = journalExport.getValue("allowed")
        if (null == isEnabled || !isEnabled.equals("true", ignoreCase = true)) {
            val url = journalExport.getValue("premium-url")
            url?.let { handleUrl(it) }
            return
        }

        val calendar = currentDate
        val date = calendar?.time
        if (null == date) {
            DordalinApp.debugLog("JournalFragment", "exportClicked: currentDate NULL")
            return
        }

        // The export dialog receives the selected date wrapped as a ParcelableDate.
        val parameters = Bundle().apply {
            putParcelable("date", ParcelableDate(date))
        }
        showDordalinDialog(DialogType.eJournalExport, parameters)
    }

    private fun editClicked() {
        // Each tap flips multi-delete mode on or off.
        deleteMultipleMode(!deleteMultipleMode)
    }

    private fun upgradeClicked() {
        (activity as? DordalinActivity)?.let {
            ActivityUtil.startStoreActivity(
                it,
                "app",
                "home",
                null,
                "",
                "",
                null,
                null
            )
        }
    }

    private fun invalidateUpgradeVisibility() {
        // Guarded because it is also reached through updatePremiumPrompts, which does not check
        // for a view.
        if (_binding == null) {
            return
        }

        val app = DordalinApp.getApp()
        val showStorePrompts = app.getAppConfig().showStorePrompts

        binding.appBar.setUpgradeVisible(if (showStorePrompts) View.VISIBLE else View.GONE)
    }

    internal fun handleUrl(url: String) {
        (activity as? DordalinSubscriberActivity)?.handleUrl(url)
    }

    internal fun dateChanged(
        newDate: Calendar?,
        delayAction: Boolean
    ) {
        // Any pending delayed change is cancelled first. With delayAction the date is stored and
        // applied DATE_CHANGE_DELAY_MS later, so several changes within a second reload the pane
        // once, for the last date.
        dateChangeHandler.removeCallbacks(dateChangeDelayRunnable)

        currentDate = newDate

        if (delayAction) {
            dateChangeHandler.postDelayed(
                dateChangeDelayRunnable,
                DATE_CHANGE_DELAY_MS
            )
        }
        else {
            // Without delay the home pane gets the date as is, while details gets the end of that
            // day, as showJournalDetails does.
            val mainFragment = getActiveMainFragment()
            mainFragment?.let {
                if (it is JournalHomeFragment) {
                    it.setDate(currentDate)
                }
                else {
                    val detailsFragment = it as? JournalDetailsFragment
                    val fixedDate = AppConfig.calculateDayEnd(currentDate).time
                    detailsFragment?.setDate(fixedDate)
                }
            }
        }
    }

    private fun addProduct(mealType: String?, product: Product, analyticsSource: String?) {
        // A product entry is stamped by calcAddDate and goes to the serving-size dialog with meal
        // selection shown; it is only sent once that dialog returns to handleDialogResult.
        val item = ItemListItem(ListItemType.eProduct).apply {
            timestamp = calcAddDate().time
            setContainedItem("product", product.productId, product)
        }

        mealType?.let {
            item.metadata.updateValue("meal-type", it)
        }

        val parameters = Bundle().apply {
            putParcelable("item", item)
            putBoolean("show-meal-selection", true)
            putString("title", getString(R.string.popup_journal_serving_size_title_food))
        }

        showDordalinDialog(
            DialogType.eJournalServingSize,
            parameters,
            analyticsSource = analyticsSource
        )
    }

    private fun addPredefinedItem(
        predefinedItem: String,
        servingSize: String?,
        servingPickerTitle: String?,
        analyticsSource: String?)
    {
        // Wraps a predefined product name in a product entry with meal type "water". Without a
        // serving size the serving-size dialog asks for one; with one the item is added at once.
        val item = ItemListItem(ListItemType.eProduct).apply {
            timestamp = calcAddDate().time
            metadata.updateValue("meal-type", "water")
            setPredefinedContainedItem("product", predefinedItem)
        }

        if (servingSize == null) {
            val parameters = Bundle().apply {
                putParcelable("item", item)
                putString("title", servingPickerTitle)
            }

            showDordalinDialog(
                DialogType.eJournalServingSize,
                parameters,
                analyticsSource = analyticsSource
            )
        }
        else {
            item.metadata.updateValue("servings-num", servingSize)
            addItem(item, analyticsSource)
        }
    }

    private fun mealSelected(mealType: String?, list: ItemList, analyticsSource: String?) {
        // A null or empty meal type makes the user pick one before the meal is copied.
        if (mealType.isNullOrEmpty()) {
            showMealTypePicker { mealType ->
                addMeal(mealType, list, analyticsSource)
            }
        }
        else {
            addMeal(mealType, list, analyticsSource)
        }
    }

    private fun addMeal(mealType: String?, list: ItemList, analyticsSource: String?) {
        // Copies the saved meal's items into the journal list in one request, setting each copy's
        // meal type and stamping them with calcAddDate; a confirmation then pops up and
        // auto-dismisses after 1000 ms.
        val itemValues = ValueList()
        itemValues.updateValue("meal-type", mealType)
        (getActivity() as? DordalinActivity)?.let {
            DordalinServiceHelper.getInstance().copyListItems(
                it,
                list.id,
                journalListId,
                itemValues,
                calcAddDate().time
            )
        }

        val parameters = Bundle().apply {
            putString("title", getString(R.string.journal_meal_added))
            putBoolean("title-center", true)
            putInt("auto-dismiss-ms", 1000)
        }
        showDordalinDialog(DialogType.eDialogText, parameters, skipAnalytics = true)

        // Tracking and rating hooks fire even when no DordalinActivity is attached to send the
        // copy.
        SubscriptionsEngineHelper.actionTrackFood()
        AnalyticsHelper.foodTracked(analyticsSource)

        (getActivity() as? DordalinSubscriberActivity)?.let {
            AppRatingHelper.foodTracked(it)
        }
    }

    private fun deleteMultipleMode(state: Boolean) {
        // Tells the home pane to enter or leave selection, records the state, locks the date
        // selector while selecting, and animates the bottom bar over 250 ms: visible as it
        // expands, gone after it collapses.
        val mainFragment = getActiveMainFragment()
        (mainFragment as? JournalHomeFragment)?.deleteMultipleMode(state)

        deleteMultipleMode = state

        val duration: Long = 250

        if (state) {
            dateSelector.setEnabled(false)
            AnimUtil()
                .expandVertical(binding.bottomBar)
                .start(duration, {
                    binding.bottomBar.setVisibility(View.VISIBLE)
                }, null)
        }
        else {
            dateSelector.setEnabled(true)
            AnimUtil()
                .collapseVertical(binding.bottomBar)
                .start(duration, null, {
                    binding.bottomBar.setVisibility(View.GONE)
                })
        }
    }

    private fun deleteMultipleItems() {
        // The home pane deletes its own selected items; the mode is then closed.
        val mainFragment = getActiveMainFragment()
        (mainFragment as? JournalHomeFragment)?.deleteMultipleItems()

        deleteMultipleMode(false)
    }

    private fun addItem(item: ItemListItem, analyticsSource: String? = null) {
        (getActivity() as? DordalinActivity)?.let {
            DordalinServiceHelper.getInstance().addListItem(it, "journal", null, item)
        }

        val parameters = Bundle().apply {
            putString("title", getString(R.string.journal_item_added))
            putBoolean("title-center", true)
            putInt("auto-dismiss-ms", 1000)
        }
        showDordalinDialog(DialogType.eDialogText, parameters, skipAnalytics = true)

        if (ListItemType.eFood == item.type || ListItemType.eProduct == item.type) {
            SubscriptionsEngineHelper.actionTrackFood()
            AnalyticsHelper.foodTracked(analyticsSource)

            (getActivity() as? DordalinSubscriberActivity)?.let {
                AppRatingHelper.foodTracked(it)
            }
        }
    }

    private fun updateItem(item: ItemListItem) {
        // Nothing is sent when the host is not a DordalinActivity.
        DordalinServiceHelper.getInstance().updateListItem(
            getActivity() as? DordalinActivity ?: return,
            "journal",
            null,
            item,
            item
        )
    }

    private fun showJournalDetails() {
        // Details open for the end of the selected day, with a forward slide; with no date nothing
        // opens.
        currentDate?.let {
            val fixedDate = AppConfig.calculateDayEnd(it).time
            val fragment = JournalDetailsFragment.createInstance(fixedDate)
            setActiveMainFragment(fragment, true)
        }
    }

    private fun showAddQuickCalories() {
        val fragment = JournalAddQuickCaloriesFragment.createInstance(null)
        fragment.setListener(this)
        setActiveSecondaryFragment(fragment)
    }

    private fun showAddFood() {
        val fragment = JournalAddFoodFragment.createInstance(
            null,
            true
        )
        fragment.setListener(this)
        setActiveSecondaryFragment(fragment)
    }

    private fun setMenuButtonsVisibility() {
        // Reads the main pane from the child manager, as no new pane is being set.
        setMenuButtonsVisibility(null)
    }

    private fun setMenuButtonsVisibility(
        activeFragment: DordalinFragment?)
    {
        // The edit button shows only when the home pane has items, and export shows only on the
        // home pane. INVISIBLE keeps the buttons' space so the bar layout does not shift.
        val mainFragment = activeFragment ?: getActiveMainFragment()
        val itemsCount = (mainFragment as? JournalHomeFragment)?.getTotalItemCount() ?: 0

        val appBar = binding.appBar

        appBar.setEditVisible(if (itemsCount > 0) View.VISIBLE else View.INVISIBLE)
        appBar.setExportVisible(if (mainFragment is JournalHomeFragment) {
            View.VISIBLE
        }
        else {
            View.INVISIBLE
        })
    }

    // Items added to a day other than today are stamped six hours before that day's end
    private fun calcAddDate(): Calendar {
        val today = GregorianCalendar()

        // With no selected date, items are stamped with the current time.
        val currentDate = this.currentDate ?: return today

        val todayEnd = AppConfig.calculateDayEnd(today)
        val todayEndMillis = todayEnd.timeInMillis
        val currentDateMillis = currentDate.timeInMillis

        val dayMillis = 24 * 60 * 60 * 1000
        // The selected date counts as today when it falls in the 24 hours ending at today's day
        // end, from todayEnd minus 86,400,000 ms up to but not including todayEnd. With today's
        // end at T, a date 2 hours before T returns now; a date 30 hours before T falls outside
        // and is stamped at its own day end minus six hours.
        val isCurrentDay = (todayEndMillis - dayMillis <= currentDateMillis)
                && (currentDateMillis < todayEndMillis)

        if (isCurrentDay) {
            return today
        } else {
            val res = AppConfig.calculateDayEnd(currentDate)
            res.add(Calendar.HOUR, -6)
            return res
        }
    }

    private fun isToday(): Boolean {
        val today = GregorianCalendar().timeInMillis
        val currentDate = this.currentDate?.timeInMillis ?: 0

        // The selected date counts as today when it is at most 86,400,000 ms before now, and a
        // later date gives a negative difference, which also counts. A null date uses 0 and so
        // never counts.
        return today - currentDate <= 24 * 60 * 60 * 1000
    }

    private fun showDordalinDialog(
        dialogType: DialogType,
        parameters: Bundle?,
        analyticsName: String? = null,
        keepBackStack: Boolean = false,
        skipAnalytics: Boolean = false,
        analyticsSource: String? = null)
    {
        (activity as? DordalinActivity)?.showDordalinDialog(
            dialogType,
            parameters,
            analyticsName,
            keepBackStack,
            skipAnalytics,
            analyticsSource
        ) ?: return
    }

    private fun showMealTypePicker(onMealSelected: (String) -> Unit) {
        // Only one picker shows at a time. The callback runs only on OK, with the spinner's meal
        // type; closing the dialog any other way drops the pending product or meal.
        if (mealTypePickerDialog?.isShowing == true) return

        val binding = DialogJournalMealTypeBinding.inflate(viewInflater) ?: return
        val spinner = binding.mealSelection ?: return
        JournalHelper.setMealTypeSpinner(spinner, null)

        mealTypePickerDialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(R.string.popup_default_button_ok) { _, _ ->
                onMealSelected(JournalHelper.getSpinnerMealType(spinner))
            }
            .show()
    }

    companion object {
        private const val TAG = "JournalFragment"

        /**
         * Bundle keys shared by onSaveInstanceState and onCreate.
         */
        private const val SAVED_STATE_DATE = "current-date"
        private const val SAVED_STATE_LIST_ID = "journal-list-id"
        private const val SAVED_STATE_WEIGHT = "current-weight"

        /**
         * Wait before a delayed date change is applied; dateChanged restarts it on each change.
         */
        private const val DATE_CHANGE_DELAY_MS: Long = 1000

        private const val ITEM_ADDED_POPUP_DISMISS_DELAY = 1000

        /**
         * Formats a date as "E MMM d", but a morning time before the hour of that date's day end
         * gets the previous day's label. If the day end falls at hour 4, 2:30 AM is labeled with
         * the prior day and 5:00 AM with its own.
         */
        fun getDateLabel(date: Calendar): String {
            // The shift is applied to a clone, so the caller's calendar is left unchanged.
            val dateClone = date.clone() as Calendar
            val todayEnd = AppConfig.calculateDayEnd(date)

            if ((date[Calendar.AM_PM] == Calendar.AM)
                && date[Calendar.HOUR] >= 0
                && date[Calendar.HOUR] < todayEnd[Calendar.HOUR])
            {
                dateClone.add(Calendar.DAY_OF_MONTH, -1)
            }

            return DateFormat.format("E MMM d", dateClone).toString()
        }
    }
}

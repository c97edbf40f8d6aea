/*
 * Singleton registry of event managers keyed by sort index. loadActiveData fetches event configs,
 * creates a DefaultActiveManager for each jigsaw event not yet registered, schedules its
 * notification and loads it, then fires the parse-finish callback. getCurrentActive picks the one
 * event to show from the registry and caches it until its show period ends. The trophy methods
 * read and write medal rows through activeDao, which must be assigned before any of them run.
 */
package com.minovex.business.active.manager;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.minovex.App;
import com.minovex.active.parse.ActiveConfigFetcher;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveTrophyBean;
import com.minovex.business.active.bean.ActiveTrophyItem;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.common.utils.DateUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.data.db.entity.ActiveMedal;

import base.util.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActiveManager {
    /**
     * Assigned from outside through ActiveManagerAccessor; every trophy and record method uses it
     * without a null check.
     */
    ActiveMedalDao activeDao;
    /**
     * Cached result of getCurrentActive, kept while its event is inside the start-to-reminder
     * period; clearCurrentActive forces a fresh choice.
     */
    private AbstractActiveManager currentActive;
    private Callback parseFinishCallback;
    /**
     * Keyed by each event's sort index; getActive, getActiveInfo and recordActiveProgress take
     * that sort index as their id.
     */
    private final ArrayMap<Integer, AbstractActiveManager> activeMap = new ArrayMap<>();

    /**
     * A null manager is not stored; a second manager under the same sort index replaces the first.
     */
    private void putActive(int sortIndex, AbstractActiveManager active) {
        if (active != null) {
            activeMap.put(sortIndex, active);
        }
    }

    /**
     * Passes the sort index, the notification text and the end time to the scheduler, only while
     * that end time is still ahead and the notification text is non-empty.
     */
    private void scheduleNotification(ActiveInfoBean activeInfoBean) {
        if (activeInfoBean == null) return;
        long endTime = activeInfoBean.getEndTime();
        long curTime = System.currentTimeMillis();
        if (endTime > curTime) {
            String content = activeInfoBean.getNotificationContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            int sortIndex = activeInfoBean.getSortIndex();
            LocalNotificationScheduler.getInstance().scheduleAlarm(App.getInstance().getApplicationContext(), sortIndex, content, endTime);
        }
    }

    /**
     * Bounds are inclusive here, unlike the strict comparisons in getCurrentActive's scan, so an
     * event whose reminder time equals the current millisecond still counts.
     */
    private boolean isInActivePeriod(AbstractActiveManager activeManager) {
        if (activeManager == null) {
            return false;
        }
        ActiveInfoBean activeInfoBean = activeManager.getInfo();
        if (activeInfoBean == null) {
            return false;
        }
        long startTime = activeInfoBean.getStartTime();
        long endTime = activeInfoBean.getReminderTime();
        long nowTime = System.currentTimeMillis();
        boolean isInPeriod = nowTime >= startTime && nowTime <= endTime;
        return isInPeriod;
    }

    public static ActiveManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Passes -1 to select the count comparison in isTrophyRecorded.
     */
    public boolean isTrophyUnlocked(int activeId) {
        return isTrophyRecorded(activeId, -1);
    }

    /**
     * trophyId < 0 时查询 activeId 的记录数是否达到总数
     * 否则查询 activeId 下 trophyId 是否有记录
     */
    public boolean isTrophyRecorded(int activeId, int trophyId) {
        // For example, three rows whose first row has count 5 give false, while five such rows
        // give true; an empty result gives false.
        if (trophyId < 0) {
            List<ActiveMedal> list = activeDao.getByActiveId(activeId);
            if (list.isEmpty()) {
                return false;
            }
            if (list.size() >= list.get(0).getCount()) {
                return true;
            } else {
                return false;
            }
        } else {
            List<ActiveMedal> list = activeDao.getByActiveIdAndTrophyId(activeId, trophyId);
            return !list.isEmpty();
        }
    }

    /**
     * activeId is used as the activeMap key, so it must be the event's sort index; when no manager
     * is registered under it, nothing is written.
     */
    public void recordActiveProgress(int activeId, String itemTitle, int state, int count) {
        ActiveInfoBean activeInfoBean = getActiveInfo(activeId);
        if (activeInfoBean == null) {
            return;
        }
        String title = activeInfoBean.getTitleText();
        String activeType = activeInfoBean.getActiveId();
        String date = DateUtils.formatDate(new Date());
        String subjectType = activeInfoBean.getSubjectType().getName();
        insertRecord(activeId, title, activeType, date, subjectType, itemTitle, state, count);
    }

    /**
     * Maps the arguments onto medal columns as getTrophyData reads them back: title goes to
     * description, the date to title, the item name to subtitle, state to progress, the event type
     * to imageUrl and the subject name to name. The stored state column is count minus state, so
     * count 5 with state 3 stores progress 3 and state 2.
     */
    public void insertRecord(int id, String title, String activeType, String date,
                             String subjectType, String name, int state, int count) {

        ActiveMedal activeMedal = new ActiveMedal();
        activeMedal.setMedalId(id);
        activeMedal.setDescription(title);
        activeMedal.setTitle(date);
        activeMedal.setSubtitle(name);
        activeMedal.setProgress(state);
        activeMedal.setImageUrl(activeType);
        activeMedal.setCount(count);
        activeMedal.setName(subjectType);
        activeMedal.setState(count - state);
        activeDao.insert(activeMedal);
    }

    public AbstractActiveManager getActive(int id) {
        return activeMap.get(id);
    }

    public ActiveInfoBean getActiveInfo(int id) {
        AbstractActiveManager manager = activeMap.get(id);
        if (manager != null) {
            return manager.getInfo();
        }
        return null;
    }

    /**
     * Builds the summary from the first row and one item per row, with the item's description from
     * the row's title, which holds the date, and its progress text from progress; returns null
     * when no rows exist or any step throws, after reporting the error.
     */
    public ActiveTrophyBean getTrophyData(int activeId) {
        try {
            List<ActiveMedal> list = activeDao.getByActiveId(activeId);
            if (list.isEmpty()) {
                return null;
            }
            ActiveTrophyBean activeTrophyBean = null;
            List<ActiveTrophyItem> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ActiveMedal activeMedal = list.get(i);
                if (activeTrophyBean == null) {
                    activeTrophyBean = new ActiveTrophyBean();
                    activeTrophyBean.setId(activeId);
                    activeTrophyBean.setCount(activeMedal.getCount());
                    ActiveSubjectType subjectType = ActiveSubjectType.fromString(activeMedal.getName());
                    activeTrophyBean.setSubjectType(subjectType);
                    // the event's type, which the trophy room sorts by
                    activeTrophyBean.setTitle(activeMedal.getImageUrl());
                }
                String title = activeMedal.getSubtitle();
                String desc = activeMedal.getTitle();
                String progressText = String.valueOf(activeMedal.getProgress());
                int isUnlock = activeMedal.getState();
                ActiveTrophyItem item = new ActiveTrophyItem();
                item.setTitle(title);
                item.setDescription(desc);
                item.setProgressText(progressText);
                item.setUnlockState(isUnlock);
                items.add(item);
            }
            if (activeTrophyBean != null) {
                activeTrophyBean.setItems(items);
            }
            return activeTrophyBean;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("getActiveTrophyData error : " + activeId, e));
        }
        return null;
    }

    /**
     * Selection order: keep the cached event while it is in its period; otherwise scan for events
     * strictly between start and reminder time. One candidate is returned as is, even if
     * completed. With several, completed ones are skipped, an event past its end but before its
     * reminder time wins over one still before its end, and among equals the last in map iteration
     * order wins. With no candidate the cache stays null and null is returned.
     */
    public AbstractActiveManager getCurrentActive() {
        //currentActive还在活动期间，直接返回
        if (isInActivePeriod(currentActive)) {
            return currentActive;
        }
        try {
            //currentActive已过期， 置为null
            currentActive = null;
            List<AbstractActiveManager> nowShowActiveList = new ArrayList<>();
            //从所有活动中找出正在进行的活动
            for (Map.Entry<Integer, AbstractActiveManager> mapEntry : activeMap.entrySet()) {
                AbstractActiveManager manager = mapEntry.getValue();
                if (manager == null) {
                    continue;
                }
                ActiveInfoBean activeInfoBean = manager.getInfo();
                if (activeInfoBean == null) {
                    continue;
                }
                long endTime = activeInfoBean.getReminderTime();
                long startTime = activeInfoBean.getStartTime();
                if (System.currentTimeMillis() > startTime &&
                        System.currentTimeMillis() < endTime) {
                    //如果进行中
                    nowShowActiveList.add(manager);
                }
            }
            Logger.log("ActiveManager", "nowShowActiveList:" + nowShowActiveList.size());
            if (nowShowActiveList.size() == 1) {
                //当只有一个时， 直接返回。
                currentActive = nowShowActiveList.get(0);
                return currentActive;
            }
            AbstractActiveManager endActive = null;
            AbstractActiveManager currentEndActive = null;
            for (AbstractActiveManager manager : nowShowActiveList) {
                if (manager.getState() == ActiveState.COMPLETE) {
                    //如果已通关则不显示
                    continue;
                }
                ActiveInfoBean activeInfoBean = manager.getInfo();
                if (activeInfoBean == null) {
                    continue;
                }
                long startTime = activeInfoBean.getStartTime();
                long endTime = activeInfoBean.getEndTime();
                long reminderTime = activeInfoBean.getReminderTime();
                boolean isInProgress = System.currentTimeMillis() > startTime &&
                        System.currentTimeMillis() < endTime;
                boolean isInEnd = System.currentTimeMillis() > endTime &&
                        System.currentTimeMillis() < reminderTime;
                if (isInEnd) {
                    endActive = manager;
                }
                if (isInProgress) {
                    currentEndActive = manager;
                }
            }
            // For example, if A is between start and end and B between end and reminder, B becomes
            // current even though A is still running.
            if (endActive != null) {
                currentActive = endActive;
            } else if (currentEndActive != null) {
                currentActive = currentEndActive;
            }
            return currentActive;
        } catch (Exception e) {
            // Reached on any exception; the cache was cleared before the scan, so null is returned
            // after the error is logged and reported.
            Logger.log("ActiveManager", "getCurrentActive return is null");
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("getCurrentActive error ", e));
        }
        return null;
    }

    /**
     * Calls the SDK's inject on this instance before fetching.
     */
    public void loadActiveData() {
        App.getInstance().getSdk().inject(this);
        ActiveConfigFetcher fetcher = new ActiveConfigFetcher(App.getInstance().getApplicationContext());
        fetcher.fetchActiveConfigs().subscribe(new SubscribeObserver<List<ActiveInfoBean>>(null) {
            @Override
            public void onNext(List<ActiveInfoBean> list) {
                Logger.log("ActiveManager", "parseData:" + list.size());
                for (ActiveInfoBean activeInfoBean : list) {
                    try {
                        // An event whose sort index is already registered is skipped, so calling
                        // this again keeps existing managers and their timers.
                        AbstractActiveManager activeManager = activeMap.get(activeInfoBean.getSortIndex());
                        //生成 sort - manager 键值对
                        if (activeManager != null) {
                            continue;
                        }
                        activeManager = null;
                        // Only ids equal to jigsaw, ignoring case, get a manager; other event
                        // types are left out of the registry.
                        if (ActiveType.JIGSAW.getName().
                                equalsIgnoreCase(activeInfoBean.getActiveId())) {
                            activeManager = new DefaultActiveManager();
                        }
                        if (activeManager != null) {
                            // The notification is scheduled before load, and the manager is
                            // registered under the sort index that load copied from the config.
                            scheduleNotification(activeInfoBean);
                            activeManager.load(activeInfoBean);
                            Logger.log("ActiveManager", "parseData add manager:" + activeManager.getSortIndex());
                            putActive(activeManager.getSortIndex(), activeManager);
                        }
                    } catch (Exception e) {
                        // The try covers one entry, so a failing config is reported and the loop
                        // continues with the next.
                        CrashReporter.getInstance().recordError(new Throwable("ActiveManager parseData error : ", e));
                        Logger.log("ActiveManager", "parseData error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Runs once per onNext after every entry has been handled, whether or not any
                // manager was added.
                if (parseFinishCallback != null) {
                    Logger.log("ActiveManager", "parseData call parseFinishCallback");
                    parseFinishCallback.invoke();
                }
            }
        });
    }

    public void clearParseFinishCallback() {
        this.parseFinishCallback = null;
    }

    /**
     * Makes the next getCurrentActive call choose again from the registry.
     */
    public void clearCurrentActive() {
        currentActive = null;
    }

    public void setParseFinishCallback(Callback parseFinishCallback) {
        this.parseFinishCallback = parseFinishCallback;
    }

    private ActiveManager() {

    }

    /**
     * The JVM initialises this holder on the first getInstance call, creating the single instance
     * then.
     */
    private static class InstanceHolder {
        private static final ActiveManager INSTANCE = new ActiveManager();
    }
}

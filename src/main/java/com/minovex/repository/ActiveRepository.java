/*
 * Builds view data for events from locally finished puzzle games and from the event definitions
 * held by ActiveManager, wrapping each job in an RxJava Observable. Rows from the PuzzleGameDao
 * are collapsed to one per event and piece by removeDuplicates. loadJigsawPuzzles turns every
 * question group of an event into a square board of pieces with state, progress and score.
 * loadActiveQuestion picks the lowest-id unplayed piece, and loadActiveSubjects groups the trophy
 * data of events that have finished games by subject type. loadJigsawPuzzles and
 * loadActiveSubjects subscribe on the io scheduler; loadActiveQuestion sets no scheduler, so its
 * work runs on the subscribing thread.
 */
package com.minovex.repository;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveInfoExtraBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.bean.ActiveQuestionProvider;
import com.minovex.business.active.bean.ActiveTrophyBean;
import com.minovex.business.active.bean.ActiveTrophyItem;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveSubjectType;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.data.bean.GameData;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.save.GameDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class ActiveRepository {

    private final PuzzleGameDao database;

    public ActiveRepository(Context context, PuzzleGameDao dao) {
        database = dao;
    }

    /**
     * Keys on activeId-activeShardId, so two rows for event 7 piece 1002 share the key "7-1002"
     * and the later row replaces the earlier one. Output order follows the ArrayMap's key order,
     * not the input order.
     */
    private List<PuzzleGame> removeDuplicates(List<PuzzleGame> list) {
        ArrayMap<String, PuzzleGame> map = new ArrayMap<>();
        for (PuzzleGame puzzleGame : list) {
            String key = puzzleGame.activeId + "-" + puzzleGame.activeShardId;
            map.put(key, puzzleGame);
        }
        list = new ArrayList<>();
        for (Map.Entry<String, PuzzleGame> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Flattens all groups, drops every question whose id matches a local game's shard id, then
     * keeps the remaining question with the smallest id. With ids 1001, 1002 and 1003 and a local
     * game on 1001, provider becomes 1002. localChapter stays -1 when jigsawBean is null or every
     * question has been played.
     */
    private ActiveQuestionProvider findNextQuestion(List<PuzzleGame> localData, int activeId,
                                                    ActiveInfoBean jigsawBean) {
        ActiveQuestionProvider provider = null;

        int localChapter = -1;

        if (jigsawBean != null) {
            List<List<ActiveQuestionBean>> groups = jigsawBean.getQuestionGroups();
            List<ActiveQuestionBean> questionBeans = new ArrayList<>();

            for (List<ActiveQuestionBean> group : groups) {
                questionBeans.addAll(group);
            }
            for (PuzzleGame puzzleGame : localData) {

                for (Iterator<ActiveQuestionBean> iterator = questionBeans.iterator();
                     iterator.hasNext(); ) {
                    ActiveQuestionBean activeBean = iterator.next();
                    int key = puzzleGame.getActiveShardId();
                    if (key == activeBean.getId()) {
                        iterator.remove();
                    }
                }
            }
            for (ActiveQuestionBean question : questionBeans) {
                if (localChapter == -1 || localChapter > question.getId()) {
                    localChapter = question.getId();
                    provider = question;
                }
            }
        }

        // The chosen id and activeId (the caller passes a question id here) must give the same
        // ActiveCompleteUtils.toSeconds value; otherwise null is returned even when a question was
        // found.
        int activeChapter = ActiveCompleteUtils.toSeconds(activeId);
        localChapter = ActiveCompleteUtils.toSeconds(localChapter);

        if (activeChapter != localChapter) {
            return null;
        }

        return provider;
    }

    public Observable<List<ActiveDetailBean>> loadJigsawPuzzles(int activeId) {
        return Observable.<List<ActiveDetailBean>>create(emitter -> {

            List<PuzzleGame> localData = database.getGamesByActiveId(activeId);

            localData = removeDuplicates(localData);

            // Maps a chapter number to the shard ids played in it.
            SparseArray<List<Integer>> completeArray = new SparseArray<>();


            for (int i = 0; i < localData.size(); i++) {
                PuzzleGame puzzleGame = localData.get(i);
                int id = puzzleGame.getActiveShardId();
                // Integer division by 1000 puts shard 2005 in chapter 2. Chapter i is later read
                // back for question group i, so the group index and the chapter number must line
                // up.
                int chapter = id / 1000;
                List<Integer> questionBeans = completeArray.get(chapter);
                if (questionBeans == null) {
                    questionBeans = new ArrayList<>();
                    questionBeans.add(id);
                    completeArray.put(chapter, questionBeans);
                } else {
                    questionBeans.add(id);
                }
            }
            List<ActiveDetailBean> activeDetailBeans = new ArrayList<>();

            ActiveInfoBean baseBean = ActiveManager.getInstance().getActiveInfo(activeId);
            // The cast runs before the null check; a null baseBean casts to null and is caught
            // just below.
            ActiveInfoExtraBean jigsawBean = (ActiveInfoExtraBean) baseBean;
            //如果拼图活动资源不存在
            if (baseBean == null) {
                emitter.onError(new Throwable("active ActiveRemoteBaseBean is null"));
                return;
            }

            List<List<ActiveQuestionBean>> questionBeans = baseBean.getQuestionGroups();
            List<String> tags = baseBean.getTags();
            JSONArray questionOrders = baseBean.getConfigArray();

            // Each group of questions becomes one board. Tags and reward tags are indexed by the
            // same group index, so each needs at least as many entries as there are groups.
            for (int i = 0; i < questionBeans.size(); i++) {
                ActiveDetailBean detailBean = new ActiveDetailBean();
                List<ActiveQuestionBean> questionBeanList = questionBeans.get(i);
                int length = questionBeanList.size();
                // Side length is the floor of the square root: 9 questions give a 3x3 board, and
                // 10 questions also give 3, so only the first 9 become pieces. id and sortIndex
                // both get this side length.
                length = (int) Math.sqrt(length);
                detailBean.setId(length);
                detailBean.setSortIndex(length);
                detailBean.setDescription(tags.get(i));
                if (questionOrders != null && questionOrders.length() != 0) {
                    String order = questionOrders.optString(i);
                    detailBean.setIcon(order);
                }
                List<ActiveJigsawBean> jigsawBeans = new ArrayList<>();
                for (int j = 0; j < length * length; j++) {
                    ActiveJigsawBean activeJigsawBean = new ActiveJigsawBean();
                    activeJigsawBean.setActiveId(activeId);
                    activeJigsawBean.setQuestionId(questionBeans.get(i).get(j).getId());
                    activeJigsawBean.setChoose(false);
                    //设置分片数据
                    ActiveQuestionBean question = questionBeans.get(i).get(j);
                    activeJigsawBean.setQuestion(question);

                    GameData gameData = GameDataManager.getInstance().getActiveGameData(
                            activeId, question.getId(), true);
                    // Progress is set only for a saved game that is not yet finished, as filled
                    // cells over all cells; e.g. 27 of 81 gives about 0.33. Other pieces keep the
                    // default.
                    if (gameData != null && !gameData.isGameFinished()) {
                        activeJigsawBean.setProgress((float) gameData.getFillCount() / gameData.getCellDataList().size());
                    }

                    // State 4 marks a piece whose id is among the played shard ids of chapter i;
                    // any other piece gets 0.
                    if (completeArray.get(i) != null &&
                            completeArray.get(i).contains(questionBeans.get(i).get(j).getId())) {
                        activeJigsawBean.setState(4);
                    } else {
                        activeJigsawBean.setState(0);
                    }
                    jigsawBeans.add(activeJigsawBean);
                }

                detailBean.setJigsawList(jigsawBeans);
                detailBean.setLevel(length * length);
                // Score is the number of played pieces in the chapter, capped at the board's piece
                // count.
                detailBean.setScore(Math.min(completeArray.get(i) != null ?
                        completeArray.get(i).size() : 0, detailBean.getLevel()));

                detailBean.setName(jigsawBean.getRewardTags().get(i));
                activeDetailBeans.add(detailBean);
            }
            emitter.onNext(activeDetailBeans);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Observable<ActiveQuestionProvider> loadActiveQuestion(int activeId, int activeQuestionId) {
        return Observable.create(emitter -> {
            AbstractActiveManager active =
                    ActiveManager.getInstance().getActive(activeId);
            if (active == null) {
                // A missing event still emits an empty ActiveQuestionBean, so subscribers get a
                // value and a completion.
                emitter.onNext(new ActiveQuestionBean());
                emitter.onComplete();
                return;
            }

            List<PuzzleGame> localData = database.getGamesByActiveId(activeId);
            ActiveQuestionProvider provider;
            ActiveInfoBean jigsawBean = ActiveManager.getInstance().getActiveInfo(activeId);
            // Only jigsaw events emit a value; for other types the stream completes with no item.
            if (active.getType() == ActiveType.JIGSAW) {
                provider = findNextQuestion(localData, activeQuestionId, jigsawBean);
                if (provider != null) {
                    emitter.onNext(provider);
                } else {
                    emitter.onNext(new ActiveQuestionBean());
                }
            }
            emitter.onComplete();

        });
    }

    public Observable<androidx.collection.ArrayMap<ActiveSubjectType, List<ActiveTrophyBean>>> loadActiveSubjects() {
        return Observable.<ArrayMap<ActiveSubjectType,List<ActiveTrophyBean>>>create(emitter -> {
            List<ActiveTrophyBean> beans = new ArrayList<>();
            // removeDuplicates leaves one row per event and piece, and the set then keeps each
            // event id once.
            List<PuzzleGame> localData = database.getCompletedType2Games();
            localData = removeDuplicates(localData);

            Set<Integer> ids = new HashSet<>();
            for (int i = 0; i < localData.size(); i++) {
                PuzzleGame puzzleGame = localData.get(i);
                ids.add(puzzleGame.activeId);
            }

            for (Integer id : ids) {
                ActiveTrophyBean activeTrophyBean = ActiveManager.getInstance().getTrophyData(id);
                if (activeTrophyBean == null) {
                    continue;
                }

                ActiveInfoBean baseBean = ActiveManager.getInstance().getActiveInfo(id);
                if (baseBean != null) {
                    List<String> tags = baseBean.getTags();
                    // Items are paired with tags by position. A non-empty tag replaces the item's
                    // URL; an empty one leaves the URL as it is.
                    List<ActiveTrophyItem> items = activeTrophyBean.getItems();
                    for (int j = 0; j < items.size(); j++) {
                        ActiveTrophyItem item = items.get(j);
                        String tag = tags.get(j);
                        if (!TextUtils.isEmpty(tag)) {
                            item.setUrl(tag);
                        }
                    }
                } else if (Build.VERSION.SDK_INT < 21) {
                    List<ActiveTrophyItem> items = activeTrophyBean.getItems();
                    for (ActiveTrophyItem item : items) {
                        String tag = item.getUrl();
                        if (!TextUtils.isEmpty(tag)) {
                            item.setUrl(tag.replace("https", "http"));
                        }
                    }
                }

                beans.add(activeTrophyBean);
            }
            androidx.collection.ArrayMap<ActiveSubjectType, List<ActiveTrophyBean>> map =
                    new androidx.collection.ArrayMap<>();
            // Groups trophies by subject type, keeping the order in which they were added within
            // each list.
            for (ActiveTrophyBean bean : beans) {
                ActiveSubjectType type = bean.getSubjectType();
                List<ActiveTrophyBean> list = map.get(type);
                if (list != null) {
                    list.add(bean);
                    continue;
                }
                list = new ArrayList<>();
                list.add(bean);
                map.put(type, list);
            }
            emitter.onNext(map);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}

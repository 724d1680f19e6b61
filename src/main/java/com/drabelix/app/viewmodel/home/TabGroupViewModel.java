/*
 * Tracks which tab in an ordered set is selected. Each tab has its own Boolean LiveData, and there
 * is also a shared current index and tag. The LinkedHashMap keeps tabs in addTab order, so an
 * index always means insertion position. Every update uses postValue, so several posts to one
 * LiveData before the main thread runs deliver only the last.
 */
package com.drabelix.app.viewmodel.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TabGroupViewModel extends ViewModel {
    private LinkedHashMap<String, MutableLiveData<Boolean>> tabs;

    private MutableLiveData<String> currentTag = new MutableLiveData<>();
    private MutableLiveData<Integer> currentIndex = new MutableLiveData<>();

    public TabGroupViewModel() {
        tabs = new LinkedHashMap<String, MutableLiveData<Boolean>>();
    }

    public LiveData<Boolean> getTab(String tag){
        if (!tabs.containsKey(tag))
            throw new IllegalArgumentException("tag not exist");
        // Observers hold this exact instance. Re-adding the same tag replaces it with a new
        // LiveData, which this reference will not follow.
        return tabs.get(tag);
    }

    public void selectTabByIndex(int index){
        // Only the upper bound is checked. A negative index matches no entry, so every tab is
        // posted false and the current index and tag keep their old values.
        if (tabs.size() <= index)
            throw new IndexOutOfBoundsException("index out of bounds");

        int i = 0;
        for(Map.Entry<String, MutableLiveData<Boolean>> entry : tabs.entrySet()){
            MutableLiveData<Boolean> pointer = entry.getValue();
            if (i == index) {
                pointer.postValue(true);
                currentIndex.postValue(i);
                currentTag.postValue(entry.getKey());
            } else {
                pointer.postValue(false);
            }
            i++;
        }
    }

    public void addTab(final String tag, final boolean isSelected){
        MutableLiveData<Boolean> tab = new MutableLiveData<>();
        tab.postValue(isSelected);
        // Putting an existing tag again keeps its original position, because re-insertion does not
        // change LinkedHashMap ordering.
        tabs.put(tag, tab);
        if (isSelected) {
            currentTag.postValue(tag);
            // The keys are copied to find the new tab's position. Adding a selected tab does not
            // post false to tabs that were already selected.
            currentIndex.postValue(new ArrayList<>(tabs.keySet()).indexOf(tag));
        }
    }

    public int getTabCount(){
        return tabs.size();
    }

    public String getTagAt(int index){
        if (tabs.size() <= index)
            throw new IndexOutOfBoundsException("index out of bounds");

        int i = 0;
        for(Map.Entry<String, MutableLiveData<Boolean>> entry : tabs.entrySet()){
            if (i == index) {
                return entry.getKey();
            }
            i++;
        }

        // Reached only for a negative index, since larger ones throw above.
        return null;
    }

    public void selectTabByTag(String tag){
        if (!tabs.containsKey(tag))
            throw new IllegalArgumentException("tag not exist");

        int i = 0;
        for(Map.Entry<String, MutableLiveData<Boolean>> entry : tabs.entrySet()){
            MutableLiveData<Boolean> pointer = entry.getValue();
            if (tag.equals(entry.getKey())) {
                pointer.postValue(true);
                currentIndex.postValue(i);
                currentTag.postValue(entry.getKey());
            } else {
                pointer.postValue(false);
            }
            i++;
        }
    }

    public LiveData<Integer> getCurrentIndex() {
        return currentIndex;
    }
}

package me.zalvarix.flexadapter;

import android.support.v7.util.DiffUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class DiffCalculator<T> {

    private DiffComparator<T> comparator;

    public DiffCalculator(DiffComparator<T> diffComparator) {
        // A null comparator fails here rather than at the first diff.
        Preconditions.checkNotNull(diffComparator, "diffComparator");
        this.comparator = diffComparator;
    }

    /**
     *
     * Use this method to run diff calculate.
     * @param detectMoves whether moved items should be detected
     * @param oldList old items
     * @param newList new items
     * @return the new items together with the diff result
     */
    public DiffResultHolder<T> calculateDiff(final boolean detectMoves, final List<T> oldList, final List<T> newList) {
        // This runs on the calling thread, and its cost grows with both list sizes. The result
        // holds newList by reference, not a copy.
        DiffCallback<T> callback = new DiffCallback<>(oldList, newList, comparator);
        final DiffResultHolder<T> diffResultHolder = new DiffResultHolder<>(newList, DiffUtil.calculateDiff(callback, detectMoves));
        return diffResultHolder;
    }

    /**
     *
     * Use this method to run diff calculate in rx java
     * @param detectMoves whether moved items should be detected
     * @param oldList old items
     * @param newList new items
     * @return emits the new items together with the diff result
     */
    public Single<DiffResultHolder<T>> calculateDiffObservable(final boolean detectMoves, final List<T> oldList, final List<T> newList) {
        return Single.create(new SingleOnSubscribe<DiffResultHolder<T>>() {
            @Override
            public void subscribe(SingleEmitter<DiffResultHolder<T>> emitter) {
                // Diffs the lists captured when calculateDiffObservable was called, so they must
                // not be modified while this runs.
                DiffResultHolder<T> diffResultHolder = calculateDiff(detectMoves, oldList, newList);
                emitter.onSuccess(diffResultHolder);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());

    }
}

/*
 * Immutable holder for a single page number, created through its Builder or copied with
 * newBuilder(copy); the Page constants give the named page values.
 */
package com.drabelix.app.model.ui.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplyState {
	private final int page;

	private ApplyState(Builder builder) {
		page = builder.page;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static Builder newBuilder(ApplyState copy) {
		Builder builder = new Builder();
		builder.page = copy.getPage();
		return builder;
	}
	
	public int getPage() {
		return page;
	}

	@Override
	public String toString() {
		return "ApplyState{" +
				"page=" + page +
				'}';
	}

	public static final class Builder {
		/**
		 * Defaults to 0, which equals Page.FIN_ASSET_INFO, when setPage is never called.
		 */
		private int page;

		private Builder() {
		}

		public ApplyState build() {
			return new ApplyState(this);
		}

		public Builder setPage(int page) {
			this.page = page;
			return this;
		}
	}

	/**
	 * SOURCE retention means the compiler discards the annotation, while its int constants remain
	 * usable as ordinary values.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Page {
		int FIN_ASSET_INFO = 0;
		int APPLICANT_INFO = 1;
		int SUBMIT_INFO = 2;
		int UNKNOWN = -1;
	}
}

/*
 * Sorts an array of files in place by last-modified time, oldest first, with a top-down merge
 * sort. sort stores the array and a scratch array of the same size in fields. mergeSortRange then
 * splits the index range in half recursively, and merge combines each pair of sorted halves.
 */
package com.lorsatix.sg.treasures.base.ui.imagecache;

import java.io.File;

/**
 * <p>
 * Description: Sort files by last modified time, oldest first
 * </p>
 *
 */
public class FileSorter {
	private File[] files = null;
	private File[] tempFiles = null;
	private int fileCount = 0;

	public void sort(File[] sort_files) {
		files = sort_files;
		fileCount = sort_files.length;
		tempFiles = new File[fileCount];
		mergeSortRange(0, fileCount - 1);
	}

	private void mergeSortRange(int low, int high) {
		if (low < high) {
			int middle = low + (high - low) / 2;
			mergeSortRange(low, middle);
			mergeSortRange(middle + 1, high);
			merge(low, middle, high);
		}
	}

	private void merge(int low, int middle, int high) {
		int currentFileOffset = 0;
		for (currentFileOffset = low; currentFileOffset <= high; currentFileOffset++) {
			tempFiles[currentFileOffset] = files[currentFileOffset];
		}

		int leftArrayPtr = low;
		int rightArrayPtr = middle + 1;
		currentFileOffset = low;

		while (leftArrayPtr <= middle && rightArrayPtr <= high) {
			// Using <= keeps files with equal times in their original order.
			if (tempFiles[leftArrayPtr].lastModified() <= tempFiles[rightArrayPtr].lastModified()) {
				files[currentFileOffset] = tempFiles[leftArrayPtr];
				leftArrayPtr++;
			} else {
				files[currentFileOffset] = tempFiles[rightArrayPtr];
				rightArrayPtr++;
			}
			currentFileOffset++;
		}

		// Leftover right-half entries are already in their final slots, so only the left half
		// needs copying back.
		while (leftArrayPtr <= middle) {
			files[currentFileOffset] = tempFiles[leftArrayPtr];
			currentFileOffset++;
			leftArrayPtr++;
		}

	}

}

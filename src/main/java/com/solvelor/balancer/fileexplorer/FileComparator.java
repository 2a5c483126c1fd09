/*
 * Orders File objects with directories before files and otherwise by case-insensitive name. For
 * example, folder "b" sorts ahead of file "A", and "a.txt" sorts ahead of "B.txt".
 */
package com.solvelor.balancer.fileexplorer;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator{
	final FileExplorer fileExplorer;
	@Override
	public final int compare(Object o1, Object o2) {
		File f1 = (File) o1;
		File f2 = (File) o2;
		if (f1.isDirectory() && f2.isFile()) return -1;
		else if (f1.isFile() && f2.isDirectory()) return 1;
		else return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());  
	}
	FileComparator(FileExplorer fileExplorer) {
		super();
		this.fileExplorer = fileExplorer;
	}
}

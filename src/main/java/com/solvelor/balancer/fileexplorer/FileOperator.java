/*
 * Declares the FileOperator type, which holds no fields or methods.
 */
package com.solvelor.balancer.fileexplorer;

public class FileOperator {
}

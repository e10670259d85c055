package cn.symenex.dealer.drugdealer.util;

/**
 * 打印任务线程池。SetPrintData only declares a field of this type and never calls it, so the
 * class has no members yet.
 */
public class ThreadPool {
}

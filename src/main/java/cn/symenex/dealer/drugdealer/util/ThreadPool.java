package cn.symenex.dealer.drugdealer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印任务线程池。Runs the print jobs one after another, off the main thread.
 */
public class ThreadPool {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}

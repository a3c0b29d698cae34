/*
 * Multi-consumer task queue that can remove its head task only when that task's mode matches.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    /**
     * 取出队首任务（仅当其 mode 匹配时），否则返回 null
     */
    fun a(mode: TaskMode): Task? = removeFirstOrNullIf { it.mode == mode }
}

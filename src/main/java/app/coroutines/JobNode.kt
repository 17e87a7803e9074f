package app.coroutines

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.NodeList
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

/**
 * Handler node bound to a [job]; disposing it removes the node from that job.
 */
public abstract class JobNode : JobCancellingNode(), DisposableHandle, Incomplete {
    /**
     * Must be assigned before dispose or toString runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: JobSupport

    public override fun dispose() = job.removeNode(this)

    public override val isActive: Boolean get() = true
    /**
     * A lone node has no list of its own.
     */
    public override val list: NodeList? get() = null
    public override fun toString(): String = "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}

package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} loads by name. It merges the app module's mapper (whose
 * dependencies bring in the other modules) and each module mapper. Each is added by its package
 * (MergedDataBinderMapper loads PACKAGE.DataBinderMapperImpl the first time a layout is not
 * found), so a module whose classes are not built yet is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.quarinex.shell");
    addMapper("com.daldenia.app.choice_tools");
    addMapper("com.daldenia.app.developer");
    addMapper("com.daldenia.app.maintab");
    addMapper("com.daldenia.app.packagedemo");
    addMapper("com.daldenia.component");
    addMapper("com.daldenia.component.lkui");
    addMapper("com.daldenia.component.pda");
    addMapper("com.daldenia.printer");
    addMapper("com.dralezo.behaviortrack");
    addMapper("com.quarinex.album");
    addMapper("com.quarinex.basic");
    addMapper("com.quarinex.common");
    addMapper("com.quarinex.component");
    addMapper("com.quarinex.im");
    addMapper("com.quarinex.kibana");
    addMapper("com.quarinex.kwmoduleshare");
    addMapper("com.quarinex.login");
    addMapper("com.quarinex.main");
    addMapper("com.quarinex.mine");
    addMapper("com.quarinex.module_tool");
    addMapper("com.quarinex.pos");
    addMapper("com.quarinex.printer");
    addMapper("com.quarinex.pushspeak");
    addMapper("com.quarinex.router");
    addMapper("com.quarinex.template");
    addMapper("com.quarinex.universalmedia");
    addMapper("com.quarinex.workbench");
    addMapper("com.telvivio.model_offline_check");
  }
}

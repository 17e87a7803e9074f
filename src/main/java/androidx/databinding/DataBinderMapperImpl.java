package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} loads by name. It merges the app module's mapper (whose
 * dependencies bring in the other modules) and each module mapper. They are added by class name,
 * so {@link MergedDataBinderMapper} loads each one the first time a layout is not found, and a
 * module whose classes are not built yet is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.quarinex.shell.DataBinderMapperImpl");
    addMapper("com.daldenia.app.choice_tools.DataBinderMapperImpl");
    addMapper("com.daldenia.app.developer.DataBinderMapperImpl");
    addMapper("com.daldenia.app.maintab.DataBinderMapperImpl");
    addMapper("com.daldenia.app.packagedemo.DataBinderMapperImpl");
    addMapper("com.daldenia.component.DataBinderMapperImpl");
    addMapper("com.daldenia.component.lkui.DataBinderMapperImpl");
    addMapper("com.daldenia.component.pda.DataBinderMapperImpl");
    addMapper("com.daldenia.printer.DataBinderMapperImpl");
    addMapper("com.dralezo.behaviortrack.DataBinderMapperImpl");
    addMapper("com.quarinex.album.DataBinderMapperImpl");
    addMapper("com.quarinex.basic.DataBinderMapperImpl");
    addMapper("com.quarinex.common.DataBinderMapperImpl");
    addMapper("com.quarinex.component.DataBinderMapperImpl");
    addMapper("com.quarinex.im.DataBinderMapperImpl");
    addMapper("com.quarinex.kibana.DataBinderMapperImpl");
    addMapper("com.quarinex.kwmoduleshare.DataBinderMapperImpl");
    addMapper("com.quarinex.login.DataBinderMapperImpl");
    addMapper("com.quarinex.main.DataBinderMapperImpl");
    addMapper("com.quarinex.mine.DataBinderMapperImpl");
    addMapper("com.quarinex.module_tool.DataBinderMapperImpl");
    addMapper("com.quarinex.pos.DataBinderMapperImpl");
    addMapper("com.quarinex.printer.DataBinderMapperImpl");
    addMapper("com.quarinex.pushspeak.DataBinderMapperImpl");
    addMapper("com.quarinex.router.DataBinderMapperImpl");
    addMapper("com.quarinex.template.DataBinderMapperImpl");
    addMapper("com.quarinex.universalmedia.DataBinderMapperImpl");
    addMapper("com.quarinex.workbench.DataBinderMapperImpl");
    addMapper("com.telvivio.model_offline_check.DataBinderMapperImpl");
  }
}

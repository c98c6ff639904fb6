/*
 * Builds a new SourceBriefDataSource on each create(), sharing one provider, so a rebuilt list
 * restarts its counter at 1.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.DataSource

class SourceBriefDataSourceFactory(private val provider: SourceProvider) : DataSource.Factory<Int, SourceBrief>() {
  override fun create(): DataSource<Int, SourceBrief> = SourceBriefDataSource(provider)
}

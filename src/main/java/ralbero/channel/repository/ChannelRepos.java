/*
 * Derived queries over channels; paged results order by lastUpdated descending and break ties by
 * dateCreated descending.
 */
package ralbero.channel.repository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.channel.model.ChannelChannel;

public interface ChannelRepos extends JpaRepository<ChannelChannel, String> {

    /**
     * Unpaged, so it loads every matching channel at once.
     */
    List<ChannelChannel> findByValidStatusAndIsDelete(String validStatus, Boolean isDelete);

    Page<ChannelChannel> findByIsDeleteOrderByLastUpdatedDescDateCreatedDesc(Boolean isDelete, Pageable pageable);

    Page<ChannelChannel> findByValidStatusAndIsDeleteOrderByLastUpdatedDescDateCreatedDesc(String validStatus, Boolean isDelete, Pageable pageable);

    ChannelChannel findByChannelCodeAndIsDelete(String channelCode, Boolean isDelete);

    /**
     * Passing "%" for a pattern matches any non-null value of that column.
     */
    Page<ChannelChannel> findByChannelCodeLikeAndChannelNameLikeAndLinkerNameLikeAndValidStatusLikeAndIsDeleteOrderByLastUpdatedDescDateCreatedDesc(String channelCode, String channelName, String linkerName, String validStatus, Boolean isDelete, Pageable pageable);

    /**
     * Unlike the code lookup above, this one ignores the delete flag, so it can return a deleted
     * channel.
     */
    ChannelChannel findByChannelCodeAndValidStatus(String channelCode, String validStatus);
}
